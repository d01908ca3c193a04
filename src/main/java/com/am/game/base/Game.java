/*
 * Runs one quiz screen: a level's questions are read from a resource text file, one per line, and
 * the current question is drawn and driven by button presses. initResources must run before paint,
 * which uses the background, score plate, back button and dialogs it creates. A level must also be
 * loaded through setLevel so that curQuestion is set. buttonIsReleased routes presses to letter
 * and hint buttons, the hint confirmation dialogs and the back button. Once the question is
 * solved, presses go to the solved dialog, which advances through ScoresStore.
 */
package com.am.game.base;

import com.am.activity.components.NewButton;
import com.am.activity.interfaces.ActivityInterface;
import com.am.activity.interfaces.ActivityListener;
import com.am.activity.main.Activity;
import com.am.activity.tools.ImageHelper;
import com.am.activity.tools.L10n;
import com.am.activity.tools.SystemProperties;
import com.am.main.base.ActivityCanvas;
import com.valtato.game.quiz.DialogBox;
import com.valtato.game.quiz.Question;
import com.valtato.game.quiz.ScoresStore;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Game extends Activity implements ActivityInterface, ActivityListener {

  
    private Image currentBG;

   

    NewButton backButton;

 

    private int currentLevel = 0;
    private ActivityListener listener;
    
    
    
    
    public int pressesBut = 0;
    public boolean pause = true;
    public static final int HEIGHT_BANNER = 40;
    Vector questions = new Vector();
    Question curQuestion;

  

    private DialogBox solvedBox;
    private final static int EVENT_START_NEW_GAME = 100;
    public final static int EVENT_NEXT_LEVEL = 15;
    public final static int EVENT_GAME_OVER = 666;
    /**
     * These flags mark which hint confirmation dialog is pending; paint shows the removal dialog
     * if both are set.
     */
    boolean needRemLetterHint = false;
    private DialogBox removeLetterHint; 
    boolean needAddLetterHint = false;
    
    
    private DialogBox addLetterHint;
   
  
    
    /**
     * Level whose question file is currently loaded, compared with ScoresStore.curLevel after each
     * solved question.
     */
    private int level = 1;
   
   
    
    /**
     * Returns null only when the stream ends before any character, so a final newline adds no
     * empty line. Carriage returns are dropped, so LF and CRLF files split the same way; a blank
     * line in the middle yields an empty string.
     */
    private String readLine(InputStreamReader reader) throws IOException {

        int readChar = reader.read();

        if (readChar == -1) {

            return null;
        }

        StringBuffer string = new StringBuffer("");

        while (readChar != -1 && readChar != '\n') {

            if (readChar != '\r') {

                string.append((char) readChar);
            }

            readChar = reader.read();
        }

        return string.toString();
    }

    public Game(ActivityListener l, int width, int height) {
    	super(width, height);
    	
        
        listener = l;

        
    }

  

    public void paint(Graphics g, int x, int y) {
    	 g.setColor(0);
         g.fillRect(0, 0, activityWidth, activityHeight);
         g.drawImage(currentBG, activityWidth/2, activityHeight/2,
                             g.HCENTER|g.VCENTER);
        
        // A solved question shows the solved dialog and no hint dialog.
        if (curQuestion.isSolved()) {             
            curQuestion.render(g);
            getSolvedDialog().render(g);
            getSolvedDialog().printText(g);
        }
        else
        {
        	curQuestion.render (g);   
        	if (needRemLetterHint)
        	{
        		removeLetterHint.render(g); 
              	removeLetterHint.printText(g);
        	}
        	else
             if (needAddLetterHint)
             {
            		    addLetterHint.render(g); 
                   	addLetterHint.printText(g);
             }
        }
 	    backButton.paint(g);
        
        g.setColor(0x0);
        int coordY = 270;
        if (!SystemProperties.isS40())
        {
        	coordY-=15;
        }
        g.drawImage(scorePlate, 60,coordY, g.LEFT|g.TOP);
        g.setFont(R.smalFont);
        g.drawString(L10n.get("LEVEL")+" "+ScoresStore.curLevel, 70, coordY, g.LEFT|g.TOP);
        g.drawString(L10n.get("SCORES")+" "+ScoresStore.curScores, 70, coordY+15, g.LEFT|g.TOP);
        
    }

    public void initLevel (int level) {   
        try {
            // Level 3, for instance, reads /text/3.txt, and each line becomes one Question in file
            // order.
            String path = "/text/" + level +".txt";
            InputStreamReader is = new InputStreamReader(getClass()
                    .getResourceAsStream(path), "UTF-8");

            String quizStr = "";
            // Clearing first keeps questions from an earlier level out of the list.
            questions.removeAllElements();
            while ((quizStr = readLine(is)) != null) {
                Question q = new Question(this, quizStr);
                questions.addElement(q);
               
                
            }
          
            is.close();
            // The starting question comes from the stored quiz index, which must be lower than the
            // file's line count.
            qIndex = ScoresStore.curQuiz;
            curQuestion = (Question) questions.elementAt(qIndex);
            
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
    
    
    int qIndex;
    
public void initResources() {
 
   
    currentBG = ImageHelper.loadCached(R.BG);
    
    solvedBox = new DialogBox(this, false, L10n.get("WIN"), L10n.get("NEXT"), L10n.get("MENU"));
    removeLetterHint= new DialogBox(this, false, L10n.get("HINT_USE"), L10n.get("HINT_POSITIVE"),L10n.get("HINT_NEGATIVE"));
    addLetterHint= new DialogBox(this, false, L10n.get("HINT_USE"), L10n.get("HINT_POSITIVE"),L10n.get("HINT_NEGATIVE"));
    scorePlate = ImageHelper.loadCached(R.SCORES_PLATE_IMG);
    
    backButton = NewButton.createButtonWithImage(this, ImageHelper.loadCached(R.BACK_BTN) );
    backButton.setPosition(2, 2);
    // The level-change check after a solved question compares against this stored level.
    level = ScoresStore.curLevel;
    if (!SystemProperties.isS40())
    	backButton.setVisible(false);
   
    
    
}

private Image scorePlate;

public void refreshResources() {

}

public  void resumeGame() {
    pause = false;  
    
}

public void pauseGame() {
    pause = true;
    
      
}

public void startGame() {
    pause = false;
    
    handleEvent(EVENT_START_NEW_GAME);
}


public void updateGame() {
    if (! pause){
       
    }
}

public void changeState(int status) {

}

public void handleEvent(int event) {
    switch (event) {
    
    }
}

public void buttonIsPressed(int id) {
}

public void buttonIsReleased(int id) {  
  
	// Before the question is solved, checks run in this order: letter buttons, hint buttons,
	// dialog answers, back button, and the first match returns.
	if (! curQuestion.isSolved())
	{
		for (int i = 0; i < curQuestion.letterBtn.length; i++) {      	
   		 if (id == curQuestion.letterBtn[i].getID()) {
   			 // While a hint dialog is pending, a letter press is not consumed and falls through to
   			 // the checks below.
   			 if (!needRemLetterHint && !needAddLetterHint)
   			 {
          		  curQuestion.MoveLetter(i);
          		  return;
   			 }
   		}
		 }   
   
   if (id == curQuestion.removeRandomBtn.getID())
    	 {
    			 needRemLetterHint = true;
    			 removeLetterHint.setVisible(true);
    			 return;
    	 }
   if (id == curQuestion.addRandomBtn.getID())
   {
   	 needAddLetterHint = true;
   	 addLetterHint.setVisible(true);
   	return;
   } 
   
   // Each answer is guarded by its own flag, so it counts only while its dialog is pending.
   if (id == removeLetterHint.getPositiveId() && needRemLetterHint)
   {
   	curQuestion.RemoveWrongLetter();
   	needRemLetterHint = false;
   	return;
   }
   if (id == removeLetterHint.getNegativeId()&& needRemLetterHint)
   {
   	needRemLetterHint = false;return;
   }
   if (id == addLetterHint.getPositiveId()&& needAddLetterHint)
   {
   	curQuestion.AddRandomLetter();
   	needAddLetterHint = false;
   	return;
   }
   if (id == addLetterHint.getNegativeId()&& needAddLetterHint)
   {
   	needAddLetterHint = false;
   	return;
   }
   
   if (id == backButton.getID())
   {
					   		// The same event is sent when leaving from the solved dialog.
					   		listener.handleEvent(ActivityCanvas.EVENT_SHOWMENU);
					   	    return;
   } 


	}
	else
	{  
		if (id == getSolvedDialog().getPositiveId()) {
            
    	// The question file is reloaded when the level number has grown, or when the last level
    	// starts over at quiz 0. Otherwise the next question comes from the list already loaded.
    	ScoresStore.nextQuiz();
    	if (level < ScoresStore.curLevel || ScoresStore.curQuiz == 0)
     	{
     		level = ScoresStore.curLevel;    		
     		initLevel (level);     		
     	}
    		
        		// Takes the question at the stored quiz index from the list, which may just have
        		// been reloaded.
        		curQuestion = ((Question)questions.elementAt(ScoresStore.curQuiz));
           
               getSolvedDialog().setVisible(false);
               return;
        }
        if (id == getSolvedDialog().getNegativeId()) {
        	listener.handleEvent(ActivityCanvas.EVENT_SHOWMENU);
        	
            return;
        }
           
    }
    
}


public void returnState(int game, int event) {

}

public void buttonIsDragged(int x, int y, int id) {
}


/**
 * Loads the question file for lvl and selects the question at ScoresStore.curQuiz.
 */
public void setLevel(int lvl) {
      
        level = lvl;
        initLevel(level);


}
 
public  DialogBox getSolvedDialog() {  
    return solvedBox;
}

public void  setQuiz (int quiz) {
    qIndex = quiz;
    
}

 

      
}
