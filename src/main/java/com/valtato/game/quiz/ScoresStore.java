/*
 * Keeps the player's level, score and quiz number in static fields, backed by one record in a
 * record store whose name comes from L10n. initStore must run first to open the store and load the
 * fields. Each later write replaces the whole store and reloads the fields from it, so the statics
 * match what getRecordForLevel returns after every write.
 */
package com.valtato.game.quiz;

import com.am.activity.tools.L10n;
import com.am.game.base.R;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class ScoresStore {
	
	static RecordStore store;
	
	public static int curLevel;
	public static int curScores;
	public static int curQuiz;
	
	public static void initStore() {
		try {
			store = RecordStore.openRecordStore(L10n.get("STORE"),true);
			updateScore();
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
		} catch (RecordStoreNotFoundException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Each level has quizzes 0 to 9. After quiz 9 the quiz wraps to 0 and the level rises, capped
	 * at R.LEVELS_COUNT, so level 3 quiz 9 becomes level 4 quiz 0.
	 */
	public static void nextQuiz() {
		int quiz = curQuiz + 1;
		int level = curLevel;
		if (quiz > 9) {
			quiz = 0;
			level ++;
			if (level > R.LEVELS_COUNT) level = R.LEVELS_COUNT;
		}
		writeRecord(level, curScores, quiz);
	}
	private static  void updateScore() {
		int[] rec = getRecordForLevel();
		curLevel = rec[0];
		curScores = rec[1];
		curQuiz = rec[2];
	}
	
	/**
	 * Negative scores are stored as 0. Deleting and recreating the store keeps exactly one record,
	 * and updateScore still runs if the write throws.
	 */
	public static void writeRecord(int level, int scores, int quiz) {
		if (scores < 0) scores = 0;
		try {
			store.closeRecordStore();
			RecordStore.deleteRecordStore(L10n.get("STORE"));
			store = RecordStore.openRecordStore(L10n.get("STORE"), true);		
			// Each value becomes four big-endian bytes, stored in the order level, scores, quiz;
			// level 2, for example, gives 0, 0, 0, 2.
			byte[] rec = { (byte) (level>>24), (byte) (level>>16), (byte) (level>>8), (byte) (level),
							(byte) (scores>>24), (byte) (scores>>16), (byte) (scores>>8), (byte) (scores),
							(byte) (quiz>>24), (byte) (quiz>>16), (byte) (quiz>>8), (byte) (quiz)
			};

			store.addRecord(rec, 0, rec.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		updateScore();
	}
	
	/**
	 * Reads the first enumerated record. An empty store makes nextRecord throw
	 * InvalidRecordIDException, so a fresh store yields the default of level 1, 0 points and quiz
	 * 0.
	 */
	public static int[] getRecordForLevel() {
		try {
		   RecordEnumeration re = store.enumerateRecords(
		    null,  // filter
		    null,  // comparator
		    false  // don't keep updated
		   );

		   byte[] oldRec = re.nextRecord();

		   // Only the top byte keeps its sign; the lower bytes are masked with 0xFF so they are
		   // not sign-extended.
		   int quiz = oldRec[8]<<24|(oldRec[9]&0xFF)<<16|(oldRec[10]&0xFF)<<8|(oldRec[11]&0xFF);
		    int scores = oldRec[4]<<24|(oldRec[5]&0xFF)<<16|(oldRec[6]&0xFF)<<8|(oldRec[7]&0xFF);
		    int recLevel = oldRec[0]<<24|(oldRec[1]&0xFF)<<16|(oldRec[2]&0xFF)<<8|(oldRec[3]&0xFF);
		    return new int[]{recLevel, scores, quiz};
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();	
		} catch (InvalidRecordIDException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
		return new int[] { 1, 0, 0 };
	}
}
