/*
 * Collects sport, question count and difficulty from three radio groups, stores them in Global's
 * static fields, then starts Questions. The rules button only shows a dialog, and the network
 * check only reports the connection type in a toast.
 */
package com.ralmerio.gameon;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class Select extends Activity implements View.OnClickListener
{
	
	RadioGroup rgTopic;
	RadioGroup rgQuestion;
	RadioGroup rgDifficulty;
	
	
	TextView question;
	TextView difficulty;
	TextView topic;
	Spinner topics;	
	
	Button gameon;
	Button rules;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select);
		
		question = (TextView) findViewById(R.id.question);
		difficulty= (TextView) findViewById(R.id.difficulty);
		topic= (TextView) findViewById(R.id.topic);
		
		rgTopic = (RadioGroup)findViewById(R.id.rgTopic);
		
		rgQuestion = (RadioGroup)findViewById(R.id.rgQuestion);
		
		rgDifficulty =(RadioGroup) findViewById(R.id.rgdifficulty);
		
		gameon = (Button) findViewById(R.id.gameon);
		gameon.setOnClickListener(this);
		
		rules = (Button) findViewById(R.id.rules);
		rules.setOnClickListener(this);
			
	}

	public void onClick(View v)
	{
		switch(v.getId())
		{
	
					
		case R.id.rules:
		{
			AlertDialog.Builder alert=new AlertDialog.Builder(this);
			alert.setTitle("Rules");
			alert.setMessage("1.Select your choice of SPORT 2.Select the NUMBER of questions 3.Select the DIFFICULTY of the questions");
			alert.setPositiveButton("OK",null);
			alert.show();
			
			break;
			
		}
		
		case R.id.gameon:
		{
			// Internet detection
			
			ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			 // Wifi and mobile states only choose which toast appears; the quiz starts even with
			 // no network, and Questions returns here if loading fails.
			 NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		     NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		        
		        if(wifi.isConnected()){
		            Toast.makeText(this, "Wifi" , Toast.LENGTH_LONG).show();
		        }
		        else if(mobile.isConnected()){
		            Toast.makeText(this, "Mobile 3G " , Toast.LENGTH_LONG).show();
		        }
		        else
		            {
		            Toast.makeText(this, "No Network ", Toast.LENGTH_LONG).show();
		            }
		        
		        
			//global variable creation 
			 Global g= new Global();
		
			 
			// Assumes a button in each group is checked: with none the id is -1, no view is found
			// and getText fails.
			RadioButton rb1 = (RadioButton) findViewById(rgQuestion.getCheckedRadioButtonId());
			String qt = (String)rb1.getText();
			
			
			// Only the labels 5, 10 and 15 set g.qno; any other label keeps the value from an
			// earlier round, or 0 on first launch, in which case Questions goes straight to
			// Result.
			if (qt.equals("5"))
			{
				g.qno=5;
			}
			else if (qt.equals("10"))
			{
				g.qno=10;
			}
			else if (qt.equals("15"))
			{
				g.qno=15;
			}

			
			RadioButton rb2 = (RadioButton) findViewById(rgDifficulty.getCheckedRadioButtonId());
			// The label is stored as-is; Questions matches it exactly against Easy/Medium/Hard and
			// Football/Cricket to pick the URL.
			g.diff = (String)rb2.getText();
			
			RadioButton rb3 = (RadioButton) findViewById(rgTopic.getCheckedRadioButtonId());
			g.top= (String)rb3.getText();
			
			Intent questions = new Intent(this,Questions.class);
			startActivity(questions);
			// The fade applies to this transition; finish removes Select so going back from the
			// quiz doesn't return here.
			overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
			finish();
			
			break;

		}
			
		}
	}
	}
