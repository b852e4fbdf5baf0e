/*
 * Shows the round's score and lets the user restart or hand the same quiz to a second player.
 * Global.flag picks the mode: when true the score is shown and copied to g.chal as the first
 * player's; when false both scores are shown and the challenge button is hidden. Both buttons
 * reset g.cor to 0; challenge reopens Questions with the same topic, difficulty and count.
 */
package com.ralmerio.gameon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class Result extends Activity implements View.OnClickListener
{

	Button start;
	Button challenge;
	TextView res;
	Global g = new Global();
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.result);
		
		start=(Button) findViewById(R.id.start);
		start.setOnClickListener(this);
		challenge=(Button) findViewById(R.id.challenge);
		challenge.setOnClickListener(this);
				
		if(g.flag ==true)
		{
			res =(TextView) findViewById(R.id.res);
			res.setText("Your score is: "+ g.cor);
			// Saved so the challenge round, which resets g.cor, can still show it.
			g.chal=g.cor;
			
		}
		else if(g.flag==false)
		{
			res =(TextView) findViewById(R.id.res);
			res.setText("First player's score was:  "+g.chal+"\n And Second player's score is:"+g.cor);
			challenge.setVisibility(Button.INVISIBLE);	
		}
			
	}
	
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.start:
			g.flag=true;
			g.cor=0;
			Intent select = new Intent(this,Select.class);
			startActivity(select);
		    finish();
			break;
		case R.id.challenge:	
			g.flag=false;
			g.cor=0;
			Intent question = new Intent(this,Questions.class);
			startActivity(question);
		    finish();
			break;
		}
	}
		
}
