/*
 * Entry screen that readies the app before MainActivity opens: when online it refreshes ad data in
 * Global, then runs StartupTask once camera, read-storage and write-storage permissions are all
 * granted. The task refreshes ads again and copies frame images from assets into Global.folderPath
 * on a worker thread. Back on the main thread it waits one second, starts MainActivity and
 * finishes. Until all three permissions are held the task never runs, so this screen stays up.
 */
package apps.mobistack.photoeditor.bokeheffectphotoframes;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SplashActivity extends AppCompatActivity {
    // Ads
    ads.NetworkChecker connectionChecker=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try
        {

            connectionChecker = new ads.NetworkChecker(this);

            if (connectionChecker.isConnected()) {
                Global.refreshAds(getPackageName());
            }

            // Both paths lead to StartupTask: it runs at once when the permissions are already
            // held, or from onRequestPermissionsResult once they are granted.
            if (hasStoragePermissions()) {
                new StartupTask().execute();
            }
            else {
                requestStoragePermissions();
            }

        }
        catch(Exception exception){
            exception.printStackTrace();
        }
    }

    private void requestStoragePermissions() {
        ActivityCompat.requestPermissions(this,
                new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                1);
    }

    /**
     * The grantResults indexes follow the order in requestStoragePermissions: camera, read, write.
     * An empty array, which Android returns when the request is interrupted, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == 1) {
            if (grantResults.length > 0) {
                boolean camera = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                boolean readStorage = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                boolean writeStorage = grantResults[2] == PackageManager.PERMISSION_GRANTED;
                if (camera && readStorage && writeStorage) {
                    try {
                        new StartupTask().execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(this, "Permission Not Granted", Toast.LENGTH_LONG).show();
                    // A denial asks again right away, so the app stays here until all three
                    // permissions are granted; once Android won't ask for any of them again
                    // ("don't ask again"), it stops asking.
                    boolean canAsk = false;
                    for (String permission : permissions) {
                        canAsk |= ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
                    }
                    if (canAsk) {
                        requestStoragePermissions();
                    }
                }
            }
        }
    }

    public boolean hasStoragePermissions() {
        int cameraResult = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA);
        int readExternalStorageResult = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE);
        int writeExternalStorageResult = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        return cameraResult == PackageManager.PERMISSION_GRANTED && readExternalStorageResult == PackageManager.PERMISSION_GRANTED && writeExternalStorageResult == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Records the sticker count, copies the frame files and creates the app folder. An IOException
     * on any file ends the loop and also skips creating Global.appFilePath, since the outer catch
     * only prints it.
     */
    private void copyFrameAssets() {
        AssetManager mgr = getAssets();
        String[] stickerNames = null;
        InputStream input = null;
        FileOutputStream output = null;
        try {
            stickerNames = mgr.list(getResources().getString(R.string.stiker_path));
            // Global.stickerCount is set to the number of entries in the sticker asset folder, even
            // though the loop below copies a fixed set.
            Global.stickerCount = stickerNames.length;

            File frameFolder = new File(Global.folderPath);
            if (!frameFolder.isDirectory()) {
                frameFolder.mkdirs();
            }

            // Copies b0.webp through b15.webp, 16 files, from the asset root. Files already
            // present are skipped; a failed copy deletes its partial file, so the next start
            // copies it again.
            for (int i = 0; i <= 15; i++) {

                String filename = "b" + i + ".webp";
                File outFile = new File(frameFolder, filename);
                if (!outFile.exists()) {
                    input = mgr.open(filename);
                    try {
                        output = new FileOutputStream(outFile);
                        copyStream(input, output);
                        output.flush();
                        output.close();
                    } catch (IOException e) {
                        if (output != null) {
                            output.close();
                        }
                        outFile.delete();
                        throw e;
                    } finally {
                        input.close();
                    }
                }
            }

            File appFolder = new File(Global.appFilePath);
            if (!appFolder.isDirectory()) {
                appFolder.mkdirs();
            }

        } catch (IOException localIOException) {
            localIOException.printStackTrace();
        }
    }

    /**
     * Copies 1024 bytes at a time until end of stream. Read and write errors are printed and passed
     * on, so the caller can tell a copy was truncated.
     */
    private void copyStream(InputStream in, OutputStream out)
            throws IOException {
        try {
            byte[] buffer = new byte[1024];

            // Neither stream is closed here; copyFrameAssets closes both after the copy.
            while (true) {
                int bytesRead = in.read(buffer);
                if (bytesRead == -1) {
                    return;
                }

                out.write(buffer, 0, bytesRead);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
    }

    /**
     * doInBackground runs prepareAssets off the main thread, and onPostExecute then runs
     * openMainActivity on the main thread, so the copy is done before MainActivity starts.
     */
    private class StartupTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPostExecute(Void value) {
            openMainActivity(value);
        }

        @Override
        protected Void doInBackground(Void... params) {
            return prepareAssets(params);
        }

        protected Void prepareAssets(Void... params) {
            try {
                if (connectionChecker.isConnected()) {
                    Global.refreshAds(getPackageName());
                }
                copyFrameAssets();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        protected void openMainActivity(Void value) {
            super.onPostExecute(value);
            try {
                // The one-second sleep runs on the main thread and keeps the splash on screen;
                // finish() then removes it, so Back from MainActivity doesn't return here.
                Thread.sleep(1000);
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
