// Brightness kernel wrapped by blur.renderscript.BlurScript. Android's RenderScript compiler makes
// res/raw/brightness.bc from this file; the globals keep BlurScript's slot order.
#pragma version(1)
#pragma rs java_package_name(blur.renderscript)

rs_allocation inputAllocation;  // slot 0
rs_allocation outputAllocation; // slot 1
rs_script childScript;          // slot 2: this script, run by runKernel over every pixel
float radius;                   // slot 3: the brightness value, seek-bar progress / 255

// Raises each colour channel by the brightness value, clamped to 1; alpha is kept.
void root(const uchar4 *in, uchar4 *out) {
    float4 pixel = rsUnpackColor8888(*in);
    float3 rgb = clamp(pixel.rgb + radius, 0.0f, 1.0f);
    *out = rsPackColorTo8888(rgb.r, rgb.g, rgb.b, pixel.a);
}

// Invokable 0.
void runKernel() {
    rsForEach(childScript, inputAllocation, outputAllocation);
}
