/*
 * Runs one quiz round: it downloads a question list for the chosen topic and difficulty, then
 * shows one question at a time with an 11-second countdown and counts correct answers. On first
 * resume LoadQuestions fetches and parses the list off the UI thread through updateJ, updateQ and
 * updateListBg, and updateList then shows the first question. Each answer click or timeout repeats
 * one order: count the question, advance n, read the next entry, then show it or open Result once
 * g.qno questions are done. Topic, difficulty, count and score live in Global's static fields,
 * shared with Select and Result.
 */
package com.ralmerio.gameon;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Questions extends Activity implements View.OnClickListener
{
	/**
	 * Instance used only to reach Global's static fields, which Select fills and Result reads.
	 */
	Global g =new Global();
	 /**
	  * Set by updateJ from the topic and difficulty pair before updateQ fetches it.
	  */
	 private static String POST_QUESTIONS_URL;
	 
	 private static String TAG_qn= "QN";
	 private static String TAG_opt1 = "option1";
	 private static String TAG_opt2= "option2";
	 private static String TAG_opt3 = "option3";
	 private static String TAG_opt4 = "option4";
	 private static String TAG_diff="difficulty";
	 private static String TAG_corr= "correct";
	 private static String TAG_quest = "question";
	 private static String TAG_SUCCESS= "success";
	 private static String TAG_POSTS= "posts";	 
	 
	 LinearLayout layout;
	 /**
	  * Index into mQuestions. nextIndex advances it before every read, including the first, so
	  * reading starts at index 1.
	  */
	 int n=0;
	 /**
	  * Question number shown to the user, incremented each time updateList displays a question.
	  */
	 int q=0;
	 /**
	  * Countdown length in ms; ct is declared after it, so its initializer reads 11000 once and
	  * changing t later doesn't alter the timer.
	  */
	 int t=11000;
	 int num=0;
	 /**
	  * Questions finished so far, by answer or timeout; with g.qno = 5 the fifth finish makes i 5,
	  * and updateListBg then sets flag instead of reading another entry.
	  */
	 int i=0;
	 
	  TextView time;
	  TextView score;
	  TextView qno;
	  TextView question;
	  RadioGroup answers;
	  RadioButton a1;
	  RadioButton a2;
	  RadioButton a3;
	  RadioButton a4;
	  
	  private ProgressDialog pDialog;
	  
	  /**
	   * Text of the current question, overwritten by each updateListBg call; corr holds the
	   * correct option number as a string.
	   */
	  String qn, quest, opt1, opt2, opt3, opt4, corr, diff;
	  /**
	   * Set by updateListBg when all g.qno questions are done; updateList then switches to Result.
	   */
	  boolean flag=false;

	 Timer timer = new Timer();	
	 
	 JSONParser jsonParser = new JSONParser();
	 
	
	 private JSONArray mQuestions =null;
	 
	 @Override
	 protected void onCreate(Bundle savedInstanceState)
	 {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.questions);
		
		layout=(LinearLayout) findViewById(R.id.kuchlayout);
		  time = (TextView) findViewById(R.id.time);
		  score = (TextView) findViewById(R.id.score);
		  qno = (TextView) findViewById(R.id.qno);
		  question = (TextView) findViewById(R.id.question);
		  answers = (RadioGroup) findViewById(R.id.rgAnswers);
		  a1= (RadioButton) findViewById(R.id.a1);
		  a2= (RadioButton) findViewById(R.id.a2);
		  a3= (RadioButton) findViewById(R.id.a3);
		  a4= (RadioButton) findViewById(R.id.a4);
				 
		  a1.setOnClickListener(this);
		  a2.setOnClickListener(this);
		  a3.setOnClickListener(this);
		  a4.setOnClickListener(this);
		  if(g.top.equals("Football"))
		  {
		  	layout.setBackgroundResource(R.drawable.football);
		  }
		  else
		  {
			  layout.setBackgroundResource(R.drawable.cricket);
		  }
	}

	
	public void nextIndex()
	{
		n=n+1; 
	}
   
	@Override
	protected void onResume() 
	{
    super.onResume();
    // Loading runs on the first resume only, so a later resume keeps the current question.
    if(pDialog==null)
    new LoadQuestions().execute();
    }

	@Override
	protected void onDestroy()
	{
	super.onDestroy();
	// Cancelling here stops onFinish from advancing questions after the activity is gone.
	ct.cancel();
	timer.cancel();
	}
	
  public void updateJ()
  {
	   if (g.diff.equals("Easy") && g.top.equals("Football"))
	      {
	            POST_QUESTIONS_URL = "http://quizserver.example/quiz/q_football_easy.php";
	      }
	   else if (g.diff.equals("Medium") && g.top.equals("Football"))
	      {
	            POST_QUESTIONS_URL = "http://quizserver.example/quiz/q_football_medium.php";
	      }
	     else if (g.diff.equals("Hard") && g.top.equals("Football"))
	      {
	            POST_QUESTIONS_URL = "http://quizserver.example/quiz/q_football_hard.php";
	      }
	     else if (g.diff.equals("Easy") && g.top.equals("Cricket"))
	      {
	         POST_QUESTIONS_URL = "http://quizserver.example/quiz/q_cricket_easy.php";
	      }
	     else if (g.diff.equals("Medium") && g.top.equals("Cricket"))
	      {
	         POST_QUESTIONS_URL = "http://quizserver.example/quiz/q_cricket_medium.php";
	      }
	     else if (g.diff.equals("Hard") && g.top.equals("Cricket"))
	      {
	         POST_QUESTIONS_URL = "http://quizserver.example/quiz/q_cricket_hard.php";
	      }
	     updateQ();
  }


  	 /**
  	  * Runs on the background thread. A load or parse failure is only logged and leaves mQuestions
  	  * null, so onPostExecute returns to Select.
  	  */
  	 private void updateQ() 
 	{
	
   		JSONParser jParser = new JSONParser();
		JSONObject json = jParser.getJSONFromUrl(POST_QUESTIONS_URL);
		if(json==null)
			return;
	
		try {
		
			mQuestions = json.getJSONArray(TAG_POSTS);

			// Reads the first question while still on the background thread, so onPostExecute can
			// display it at once.
			updateListBg();
		 	} 
		catch (JSONException e) {
			
			e.printStackTrace();
		}
		
	}

 
 	private void updateListBg() 
	{
      //refresh values from the array
		if(i<g.qno)
    {
      try
      {
		// Uses n, already advanced by nextIndex, so the first read is index 1. A JSONException,
		// such as an index past the end or a missing key, is only logged; fields read before the
		// failure keep their new values and the rest keep the previous question's.
		JSONObject c = mQuestions.getJSONObject(n);

      
			qn = c.getString(TAG_qn); 
			quest=c.getString(TAG_quest);
        	opt1=c.getString(TAG_opt1);
        	opt2=c.getString(TAG_opt2);
        	opt3=c.getString(TAG_opt3);
        	opt4=c.getString(TAG_opt4);
        	corr = c.getString(TAG_corr);

        	
		} 
		catch (JSONException e) {

        	e.printStackTrace();
		}
    }
		else
          flag=true;
	
	}
	

	private void updateList()
	{
      
	if(flag==false)
    {
       //displays the new array values
         ct.start();
		answers.clearCheck();
      q++;
      qno.setText(""+q);
      question.setText(quest);
      a1.setText(opt1);
      a2.setText(opt2);
      a3.setText(opt3);
      a4.setText(opt4);
      score.setText(""+g.cor);
      layout.setVisibility(LinearLayout.VISIBLE);
    }
  		else
           {
              // Reached once updateListBg has set flag; the score stays in g.cor for Result to
              // read.
              Intent result = new Intent(this,Result.class);
      		  startActivity(result);
      		    finish();
           }
	}

    ///on click buttons
	public void onClick(View v) 
	{
		switch(v.getId()) 
		{
		case R.id.a1:		
			// Stopped before advancing so the countdown can't fire onFinish for the question just
			// answered.
			ct.cancel();
			// Each case scores only when corr names its own button, then runs the same advance
			// sequence as a wrong answer.
			if(corr.equals("1"))
			{
				g.cor++;
				i++;
				nextIndex();
				updateListBg();
				updateList();
				break;
			}
			else
			{
				i++;
				nextIndex();
				updateListBg();
				updateList();
				break;
			}
    	case R.id.a2:
    		ct.cancel();
			if(corr.equals("2"))
			{
				g.cor++;
				i++;
				nextIndex();
				updateListBg();
				updateList();
				break;
			}
			else
			{
				i++;
				nextIndex();
				updateListBg();
				updateList();
				break;
			}
    	case R.id.a3:
    		ct.cancel();
			if(corr.equals("3"))
			{
				g.cor++;
				i++;
				nextIndex();
				updateListBg();
				updateList();
				break;
			}
			else
			{
				i++;
				nextIndex();
				updateListBg();
				updateList();
				break;
			}
    	case R.id.a4:
    		ct.cancel();
			if(corr.equals("4"))
			{
				g.cor++;
				i++;
				nextIndex();
				updateListBg();
				updateList();
				break;
			}
			else
			{
				i++;
				nextIndex();
				updateListBg();
				updateList();
				break;
			}

    	
		}
		}


    //count down 
CountDownTimer ct=new CountDownTimer(t,1000) 
{
	 
	  public void onTick(long millisUntilFinished) 
	  {
		// Integer division shows whole seconds left, e.g. 10400 ms shows 10.
		time.setText(""+millisUntilFinished / 1000);
	     
	  }

	  public void onFinish() 
	  {
		  // A timeout counts as a finished, unscored question and follows the same advance order
		  // as onClick.
		  i++;
		  nextIndex();
		  updateListBg();
		  updateList();		            
	  }
	};
	

	class LoadQuestions extends AsyncTask<String, String, String>
    {
		 /**
        * Before starting background thread
        * Show Progress Dialog
        * */
		@Override
		protected void onPreExecute()
		{
	         super.onPreExecute();
	         // Assigning pDialog here is what makes onResume skip any later load.
	         pDialog = new ProgressDialog(Questions.this);
	         pDialog.setMessage("Loading Data...");
	         pDialog.setIndeterminate(false);
	         pDialog.setCancelable(false);
	         pDialog.show();
	     }

    	@Override
	        protected String doInBackground(String... args)
	    {
    		
    		// Moves n from 0 to 1 before the first read, so entry 0 of the list is never shown.
    		nextIndex();
    	    updateJ();

            return null;
    	}
	 
   	@Override
	        protected void onPostExecute(String result) 
	    {
    		pDialog.dismiss();
    		if(mQuestions==null)
    		{
    			Toast.makeText(Questions.this, "Questions could not be loaded", Toast.LENGTH_LONG).show();
    			startActivity(new Intent(Questions.this,Select.class));
    			finish();
    			return;
    		}
    		 // Shows the question read in doInBackground; if g.qno is 0, flag is already set and
    		 // this opens Result directly.
    		 updateList();		
    	}
  }//class end
}
