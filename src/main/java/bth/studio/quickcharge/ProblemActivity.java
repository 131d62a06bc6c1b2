/*
 * Shows details for one entry passed in the launching intent. Four text fields are filled from its
 * extras, and the row for each of eleven port numbers is made visible when that number appears in
 * the "port" extra. The OK button only closes the screen. All the work happens once in onCreate,
 * and nothing reacts to later changes.
 */
package bth.studio.quickcharge;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ProblemActivity extends Activity{

	private TextView nameView;
	private TextView ipView;

	private TextView vendorView;

	private TextView macView;
	/**
	 * There is one row per port, looked up once in onCreate. The code only ever makes a row
	 * visible and never hides one, so the layout decides how each row starts out.
	 */
	LinearLayout layoutPort21;
	LinearLayout layoutPort22;
	LinearLayout layoutPort3389;
	LinearLayout layoutPort3306;
	LinearLayout layoutPort3547;
	LinearLayout layoutPort107;
	LinearLayout layoutPort177;
	LinearLayout layoutPort12345;
	LinearLayout layoutPort64429;
	LinearLayout layoutPort5432;
	LinearLayout layoutPort1433;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_detail_activity);
		layoutPort21 = (LinearLayout)findViewById( R.id.liner_port21);
		layoutPort22 = (LinearLayout)findViewById( R.id.liner_port22);
		layoutPort3389 = (LinearLayout)findViewById( R.id.liner_port3389);
		layoutPort3306 = (LinearLayout)findViewById( R.id.liner_port3306);
		layoutPort3547 = (LinearLayout)findViewById( R.id.liner_port3547);
		layoutPort107 = (LinearLayout)findViewById( R.id.liner_port107);
		layoutPort177 = (LinearLayout)findViewById( R.id.liner_port177);
		layoutPort12345 = (LinearLayout)findViewById( R.id.liner_port12345);
		layoutPort64429 = (LinearLayout)findViewById( R.id.liner_port64429);
		layoutPort5432 = (LinearLayout)findViewById( R.id.liner_port5432);
		layoutPort1433 = (LinearLayout)findViewById( R.id.liner_port1433);


		
		findViewById( R.id.btn_ok).setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// The intent must carry extras and a non-null "port" string, or this line or the first
		// indexOf below throws. The other four keys may be absent; getString then returns null for
		// them.
		Bundle extras = getIntent().getExtras();
	
		String name = extras.getString( "name" );
		String ip = extras.getString( "ip" );
		String vendor = extras.getString( "ve" );
		String mac = extras.getString( "mac" );
		String port = extras.getString( "port" );

		nameView = (TextView)findViewById( R.id.tv_name);
		nameView.setText( name);
		ipView = (TextView)findViewById( R.id.ip);
		ipView.setText( ip);
		vendorView = (TextView)findViewById( R.id.vender);
		vendorView.setText( vendor);
		macView = (TextView)findViewById( R.id.tv_mac);
		macView.setText( mac);


		// Each test is a plain substring search over the whole string, so one extra can switch on
		// several rows: "22,3306" shows the 22 and 3306 rows and no others.
		if(port.indexOf("21")!=-1){
			layoutPort21.setVisibility(View.VISIBLE);
		}
		if(port.indexOf("22")!=-1){
			layoutPort22.setVisibility(View.VISIBLE);
		}
		if(port.indexOf("3389")!=-1){
			layoutPort3389.setVisibility(View.VISIBLE);
		}
		if(port.indexOf("3306")!=-1){
			layoutPort3306.setVisibility(View.VISIBLE);
		}
		if(port.indexOf("3547")!=-1){
			layoutPort3547.setVisibility(View.VISIBLE);
		}
		if(port.indexOf("107")!=-1){
			layoutPort107.setVisibility(View.VISIBLE);
		}
		if(port.indexOf("177")!=-1){
			layoutPort177.setVisibility(View.VISIBLE);
		}
		if(port.indexOf("12345")!=-1){
			layoutPort12345.setVisibility(View.VISIBLE);
		}
		if(port.indexOf("64429")!=-1){
			layoutPort64429.setVisibility(View.VISIBLE);
		}
		if(port.indexOf("5432")!=-1){
			layoutPort5432.setVisibility(View.VISIBLE);
		}
		if(port.indexOf("1433")!=-1){
			layoutPort1433.setVisibility(View.VISIBLE);
		}



	}
	
}
