package www.gzinterest.com.dianyidian.About.Detail;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import www.gzinterest.com.dianyidian.R;

/**
 * Instructions page. The title back button finishes it, as in UseTerms.
 */
public class Instruction extends AppCompatActivity implements View.OnClickListener {

    private Button titleBack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instruction);
        titleBack=(Button)findViewById(R.id.title_back_button);
        titleBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case  R.id.title_back_button:
                finish();
                break;
        }
    }
}
