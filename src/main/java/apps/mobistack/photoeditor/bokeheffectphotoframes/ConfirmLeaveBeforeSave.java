package apps.mobistack.photoeditor.bokeheffectphotoframes;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Asks whether to save the edited photo before leaving the editor. The answer goes back in extra
 * "code": "11" save, "12" discard, "10" stay in the editor (Back).
 */
public class ConfirmLeaveBeforeSave extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_leave);

        findViewById(R.id.confirm_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(RESULT_OK, "11");
            }
        });
        findViewById(R.id.confirm_discard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(RESULT_OK, "12");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back answers "10", which keeps the editor open.
        answer(RESULT_CANCELED, "10");
    }

    private void answer(int resultCode, String code) {
        Intent data = new Intent();
        data.putExtra("code", code);
        setResult(resultCode, data);
        finish();
    }
}
