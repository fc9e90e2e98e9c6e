/*
 * Shows the take_layout_main screen, and each click on its img_camera button starts take_picture
 * through an explicit Intent; nothing else is kept or shared.
 */
package irdc.ex07_15;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class take_main extends Activity{
	private Button img_camera;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.take_layout_main);
        img_camera=(Button)findViewById(R.id.img_camera);
        img_camera.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
		        Intent intent=new Intent();
		        // The Intent names its target class directly, so no intent filter is involved, but
		        // take_picture still has to be declared in the manifest or startActivity throws.
		        intent.setClass(take_main.this, take_picture.class);
		        startActivity(intent);
			}
		});
    }
}
