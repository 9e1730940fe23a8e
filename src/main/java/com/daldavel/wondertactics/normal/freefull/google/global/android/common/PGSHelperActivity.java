/*
 * Connects a Unity game to Google Play Games Services and reports results back to Unity as numeric
 * codes sent to a named GameObject method. InitGooglePlayGameService must run first: it checks
 * Play Services availability, stores the Unity target names, creates or reuses one static
 * GameHelper and builds the result callbacks, so most other calls return quietly until it has
 * succeeded. Sign-in results come back through the GameHelper listener methods. onLoadPGSData then
 * starts asynchronous loads whose callbacks refill the static achievement and quest maps read by
 * the Get methods. Most calls log exceptions instead of throwing.
 */
package com.daldavel.wondertactics.normal.freefull.google.global.android.common;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.event.EventBuffer;
import com.google.android.gms.games.event.Events;
import com.google.android.gms.games.quest.Quest;
import com.google.android.gms.games.quest.QuestBuffer;
import com.google.android.gms.games.quest.QuestUpdateListener;
import com.google.android.gms.games.quest.Quests;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class PGSHelperActivity implements GameHelper.GameHelperListener {

	/**
	 * Request codes for the Play Games screens; onActivityResult only acts on QUEST_REQ_CODE,
	 * reloading the quest list when that screen closes.
	 */
	private static final int QUEST_REQ_CODE = 7300;
	private static final int ACHIEVEMENT_REQ_CODE = 7200;
	private static final int LEADERBOARD_REQ_CODE = 7100;
	
	// PlayGameServices Callback define
	private static final int PGS_INIT_CODE_SUCCESS = 0;			// Init Success
	/**
	 * Codes 0 to 2 are returned by InitGooglePlayGameService; 10 and above are sent to Unity as
	 * decimal strings, except the two NOT_FOUND values, which the Get methods return.
	 */
	private static final int PGS_INIT_CODE_ERROR = 1;				// Init Fail
	private static final int PGS_INIT_CODE_UPDATE_REQUIRE = 2;	// GooglePlayServices Update Request
	private static final int PGS_LOGIN_SUCCESS = 10;				// Login Successed
	private static final int PGS_LOGIN_FAIL = 11;					// Login Failed
	private static final int PGS_LOAD_ACH_SUCCESS = 30;			// Achievement Load Success
	private static final int PGS_LOAD_ACH_FAIL = 31;				// Achievement Load Fail
	private static final int PGS_ACH_NOT_FOUND = 32;				// Achievemnet could not find
	private static final int PGS_LOAD_QUEST_SUCCESS = 40;			// Quest Load Success
	private static final int PGS_LOAD_QUEST_FAIL = 41;				// Quest Load Fail
	private static final int PGS_QUEST_NOT_FOUND = 42;			// Quest could not find

	// Constants List
	private static final String TAG = "GooglePlayServices";
	/**
	 * Passed to the GameHelper constructor as its client argument.
	 */
	public static final int CLIENT_GAMES = 1;

	// Inner Field List
	private static boolean mIsGpgsAvailable = false;
	/**
	 * Target object and method names for UnityPlayer.UnitySendMessage; they are null until
	 * InitGooglePlayGameService stores them.
	 */
	private static String mGameObjectName;
	private static String mCallBackName;
	private static String mCallBackQuest;
	
	// Achievement Dic < AchievemntId, info >
	private static HashMap<String, AchInfo> mAchDic = new HashMap<String, AchInfo>();
	/**
	 * These callbacks are created only by a successful InitGooglePlayGameService and are replaced
	 * on each later successful call.
	 */
	private static AchievementCallBack achCB;

	// Quest Dic < QuestId, info >
	private static HashMap<String, QuestInfo> mQuestDic = new HashMap<String, QuestInfo>();
	private static QuestCallBack questCB;
	private static QuestClaime questClaime;
	private static QuestUpdate questUpdate;
	private static EventCallback eventCB;

	/**
	 * Static, so a helper created for the first instance is reused by later instances and keeps
	 * the activity it was built with.
	 */
	protected static GameHelper mHelper;
	/**
	 * Only applied to the helper when getGameHelper creates it; later changes do not reach an
	 * existing helper.
	 */
	protected boolean mDebugLog = true;

	MainActivity mMainActivity = null;

    //////////////////////////////////////////////////////////////////////////////////////////
    // Constructor
    //////////////////////////////////////////////////////////////////////////////////////////
    public PGSHelperActivity(MainActivity activity)
    {
    	mMainActivity = activity;
    }
    
    //////////////////////////////////////////////////////////////////////////////////////////
    // Methods
    //////////////////////////////////////////////////////////////////////////////////////////
	public int InitGooglePlayGameService(String goName, String loginCB, String questCallBackName, boolean debugLog) {
		// Without an activity neither the availability check nor the helper can be created, so the
		// method fails before storing any Unity names.
		if (mMainActivity == null) {
			Log.d(TAG, "InitGooglePlayGameService Activity is null");
			return PGS_INIT_CODE_ERROR;
		}

		// The Unity names are stored before the availability check, so they are set even when init
		// returns an error code.
		mDebugLog = debugLog;
		// Set PlayGameService's CallBack object name(must be same as object name of gameobject)	
		mGameObjectName = goName;
		mCallBackName = loginCB;
		mCallBackQuest = questCallBackName;
		int pgsCode = PGS_INIT_CODE_SUCCESS;

		// Check GooglePlayService is available
    	int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(mMainActivity);
    	// SUCCESS sets availability. Update-required clears it, so that case ends at the check
    	// below, which returns PGS_INIT_CODE_UPDATE_REQUIRE.
    	switch (code){
    		case ConnectionResult.SUCCESS : 
    			mIsGpgsAvailable = true;
    			break;
    		case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED : 
    			pgsCode = PGS_INIT_CODE_UPDATE_REQUIRE;
    			mIsGpgsAvailable = false;
    			break;
    		default : 
    			pgsCode = PGS_INIT_CODE_ERROR;
    			break;
    	}
		
		// Check GoogleApiClient is available
		if(!mIsGpgsAvailable)
			return pgsCode;
		
		// Create Helper
		if (mHelper == null) { // first time.
    		// Creates the helper only once; later init calls reuse it and just set it up and start
    		// it again.
    		mHelper = this.getGameHelper();
    	}
		
    	// setup registers this object as the listener, so the connection started by onStart
    	// reports back through onSignInSucceeded or onSignInFailed.
    	mHelper.setup(this);
    	mHelper.onStart( mMainActivity );
    	
    	// Each callback takes the current activity, so calling init again gives fresh callbacks
    	// that hold the new activity.
    	achCB = new AchievementCallBack();
    	questCB = new QuestCallBack(mMainActivity);
    	questUpdate = new QuestUpdate(mMainActivity);
    	questClaime = new QuestClaime(mMainActivity);
    	eventCB = new EventCallback(mMainActivity);
    	
		return pgsCode;
	}
	
	/**
	 * Creates the helper lazily with CLIENT_GAMES and the current debug flag; otherwise it returns
	 * the existing shared one.
	 */
	public GameHelper getGameHelper() {
		if (mHelper == null) {
			Log.d(TAG, "CreateHelper");
			mHelper = new GameHelper(mMainActivity, CLIENT_GAMES);
			mHelper.enableDebugLog(mDebugLog);
		}
		return mHelper;
	}
	
	/**
	 * Lifecycle forwarding that does nothing until init has created the helper.
	 */
	public void OnStart( Activity activity ) {
	    if ( mHelper == null ) {
	        return;
	    }
	    getGameHelper().onStart( activity );
	}
	
	public void OnStop() {
	    if ( mHelper == null ) {
	        return;
	    }
	    getGameHelper().onStop();
	}

	/**
	 * Response 10001 is treated as a sign-out from a Play Games screen: the helper disconnects and
	 * no other handling, not even the quest reload, runs.
	 */
	public void onActivityResult(int request, int response, Intent data) {
		int RESULT_SIGN_OUT = 10001;

		if(RESULT_SIGN_OUT == response) // SIGNOUT
		{
			if ( mHelper != null )
				mHelper.disconnect();

			return;
		}

		// Results are passed to the helper only while it is connecting, which is when a sign-in
		// resolution screen returns.
		if ( mHelper != null && mHelper.isConnecting() )
			mHelper.onActivityResult(request, response, data);

		// Returning from the quest screen triggers a non-forced reload so that quest changes made
		// there reach mQuestDic.
		if(request == QUEST_REQ_CODE)
			LoadQuests(false);
	}

	public void OnSignIn() {

		try
		{
			if ( !mIsGpgsAvailable || mHelper == null )
				return;

			// Starts interactive sign-in only when not already signed in; the outcome arrives
			// through onSignInSucceeded or onSignInFailed.
			if(!IsSign())
				mHelper.beginUserInitiatedSignIn();
		}
		catch(Exception e)
		{
			Log.w(TAG, "gpgsSign,"+e.getMessage());
		}
	}
	
	public void OnSignOut() 
	{
		try
		{
			if ( !mIsGpgsAvailable || mHelper == null )
				return;

			if(IsSign())
				mHelper.signOut();
		}
		catch(Exception e)
		{
			Log.w(TAG, "gpgsSignOut,"+e.getMessage());
		}
	}

	public boolean IsSign() 
	{
		try
		{
			// Whenever mHelper is null the result is false: either this check returns, or the
			// NullPointerException from the next line is caught and the method falls through to
			// return false.
			if ( mIsGpgsAvailable && mHelper == null )
				return false;

			return mHelper.isSignedIn();
		}
		catch(Exception e)
		{
			Log.w(TAG, "isSign,"+e.getMessage());
		}
		return false;
	}

	//////////////////////////////////////////////////////////////////////////////////////////
	// LeaderBoard 
	//////////////////////////////////////////////////////////////////////////////////////////
	public void ShowLeaderBoard(String leaderBoardId) {
		try
		{
			// Same guard as the other Play Games calls: availability, an existing helper, a
			// signed-in user and a connected client; any failed check returns without telling
			// Unity.
			if ( !mIsGpgsAvailable || mHelper == null )
				return;
			
			if(!IsSign())
				return;
			
			if ( mIsGpgsAvailable && mHelper.getApiClient().isConnected() )
			{
				Log.d(TAG, "ShowLeaderBoard"+leaderBoardId);
				// Opens the leaderboard screen; its result arrives in onActivityResult, which
				// handles it only for sign-out or while connecting.
				mMainActivity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mHelper.getApiClient(), leaderBoardId), LEADERBOARD_REQ_CODE);
			}
		}
		catch(Exception e)
		{
			Log.w(TAG, "ShowLeaderBoard,"+e.getMessage());
		}
	}

	public void ReportToLeaderBoard(String leaderBoardId, long val){
		try
		{
			if ( !mIsGpgsAvailable || mHelper == null )
				return;
			
			if(!IsSign())
				return;
			
			if ( mIsGpgsAvailable && mHelper.getApiClient().isConnected() )
			{
				Log.d(TAG, "ReportLeaderBoard,"+leaderBoardId +"score "+ String.valueOf(val));
				// The submission has no result callback, so Unity is not told whether the score
				// was accepted.
				Games.Leaderboards.submitScore(mHelper.getApiClient(), leaderBoardId, val);
			}
		}
		catch(Exception e)
		{
			Log.w(TAG, "ReportLeaderBoard,"+e.getMessage());
		}
	} 

	//////////////////////////////////////////////////////////////////////////////////////////
	// Achivement 
	//////////////////////////////////////////////////////////////////////////////////////////
	public void ShowAchievement() {
		try
		{
			if ( !mIsGpgsAvailable || mHelper == null )
				return;
			
			if(!IsSign())
				return;

			if ( mIsGpgsAvailable && mHelper.getApiClient().isConnected() )
			{
				Log.d(TAG, "ShowAchievemen" );
				// Opens the achievements screen; like the leaderboard, its return is not specially
				// handled.
				mMainActivity.startActivityForResult(Games.Achievements.getAchievementsIntent(mHelper.getApiClient()), ACHIEVEMENT_REQ_CODE);
			}
		}
		catch(Exception e)
		{
			Log.w(TAG, "gpgsShowAchievement,"+e.getMessage());
		}
	}
	
	void LoadAchievemnt(boolean force)
	{
		try
		{
			if ( !mIsGpgsAvailable || mHelper == null )
				return;
			
			if(!IsSign())
				return;
			
			if ( mIsGpgsAvailable && mHelper.getApiClient().isConnected() )
			{
				// Load All Achievement Lists
				 Games.Achievements.load(mHelper.getApiClient(), force).setResultCallback( achCB, 10, TimeUnit.SECONDS );
			}
		}
		catch(Exception e)
		{
			Log.w(TAG, "LoadAchievemnt,"+e.getMessage());
		}
	}
	
	// return PGS_ACH_NOT_FOUND if Achievement could not find
	public int GetAchievementState(String achId)
	{
		// Before the first successful load the map is empty and this returns PGS_ACH_NOT_FOUND; a
		// failed reload keeps the previous entries.
		if(mAchDic.containsKey(achId))
			return mAchDic.get(achId).state;
		else
			return PGS_ACH_NOT_FOUND;
	}
	
	public int GetAchievementType(String achId)
	{
		if(mAchDic.containsKey(achId))
			return mAchDic.get(achId).type;
		else
			return PGS_ACH_NOT_FOUND;
	}
	
	// return PGS_ACH_NOT_FOUND if Achievement could not find
	public int GetAchievementTotalStep(String achId)
	{
		// Standard achievements are stored with 0 total steps, so only incremental ones return a
		// real count here.
		if(mAchDic.containsKey(achId))
			return mAchDic.get(achId).totalStep;
		else
			return PGS_ACH_NOT_FOUND;
	}
	
	// Set step on incremental achievement
	public void SetStepAchievement(String achId, int step)
	{
		try
		{
			if ( !mIsGpgsAvailable || mHelper == null )
				return;
				
			if(!IsSign())
				return;
				
			if ( mIsGpgsAvailable && mHelper.getApiClient().isConnected() )
			{
				Log.d(TAG, "ACH ID : " + achId+"step : "+step);
				// setSteps sets the achievement to at least this many completed steps rather than
				// adding to them, so step counts are absolute totals.
				Games.Achievements.setSteps(mHelper.getApiClient(), achId, step);
			}
		}
		catch(Exception e)
		{
			Log.w(TAG, "IncreaseAchivement,"+e.getMessage());
		}
	}
	
	// unlock achievemnt, use only for standard type achievements
	public void UnlockAchievement(String achId)
	{
		try
		{
			if ( !mIsGpgsAvailable || mHelper == null )
				return;
			
			if(!IsSign())
				return;
				
			if ( mIsGpgsAvailable && mHelper.getApiClient().isConnected() )
				Games.Achievements.unlock(mHelper.getApiClient(), achId);
		}
		catch(Exception e)
		{
			Log.w(TAG, "IncreaseAchivement,"+e.getMessage());
		}
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////
	// Quest
	//////////////////////////////////////////////////////////////////////////////////////////
	public void ShowQuests() {
		try
		{
			if ( !mIsGpgsAvailable || mHelper == null )
				return;
			
			if(!IsSign())
				return;
			
			if ( mIsGpgsAvailable && mHelper.getApiClient().isConnected() )
			{
				Log.d(TAG, "ShowQuests");
				int[] select = {2, 101, 3, 4};
				// Opens the quest screen with this selector set; when it closes, onActivityResult
				// reloads quests via QUEST_REQ_CODE.
				mMainActivity.startActivityForResult(Games.Quests.getQuestsIntent(mHelper.getApiClient(), select), QUEST_REQ_CODE);
			}
		}
		catch(Exception e)
		{
			Log.w(TAG, "gpgsShowAchievement,"+e.getMessage());
		}
	}
	
	void LoadQuests(boolean force)
	{
		try
		{
			if ( !mIsGpgsAvailable || mHelper == null )
				return;
			
			if(!IsSign())
				return;
			
			if ( mIsGpgsAvailable && mHelper.getApiClient().isConnected() )
			{
				// Load Quest List
				int[] select = {2, 101, 4, 3};
				// The result goes to questCB, which waits up to 10 seconds, rebuilds mQuestDic and
				// sends PGS_LOAD_QUEST_SUCCESS or PGS_LOAD_QUEST_FAIL.
				Games.Quests.load(mHelper.getApiClient(), select, 1, force).setResultCallback( questCB, 10, TimeUnit.SECONDS );
			}
		}
		catch(Exception e)
		{
			Log.w(TAG, "LoadQuests,"+e.getMessage());
		}
	}
	
	// Return PGS_QUEST_NOT_FOUND if questId is not exist
	public int GetQuestState(String questId)
	{
		// Returns PGS_QUEST_NOT_FOUND until a quest load has stored this id.
		if(mQuestDic.containsKey(questId))
			return mQuestDic.get(questId).state;
		else
			return PGS_QUEST_NOT_FOUND;
	}
	
	// Return PGS_QUEST_NOT_FOUND if questId is not exist
	public int GetQuestMilestoneState(String questId)
	{
		if(mQuestDic.containsKey(questId))
			return mQuestDic.get(questId).milestoneState;
		else
			return PGS_QUEST_NOT_FOUND;
	}
	
	// Increase quest count
	public void IncrementQuest(String questId, int step)
	{
		// The quest advances by incrementing the event of its current milestone, taken from the
		// last load; ids not in the map are ignored. Unlike the guarded calls there is no sign-in
		// check, so any exception, including a null helper, is only logged.
		if(mQuestDic.containsKey(questId))
		{
			try
			{
				Log.d(TAG, "questId IncrementQuest: " + questId);
				Games.Events.increment(mHelper.getApiClient(), mQuestDic.get(questId).evtId, step);
			}
			catch(Exception e)
			{
				Log.w(TAG, "IncrementEvent,"+e.getMessage());
			}
		}
	}

	public void RequestClaimed(String questId)
	{
		if(mQuestDic.containsKey(questId))
		{
			try
			{
				Log.d(TAG, "questId RequestClaimed : " + questId);
				// Claims the milestone stored at the last load; questClaime then reloads the quest
				// list.
				Games.Quests.claim(mHelper.getApiClient(), questId, mQuestDic.get(questId).milestoneId).setResultCallback(questClaime);
			}
			catch(Exception e)
			{
				Log.w(TAG, "IncrementEvent,"+e.getMessage());
			}
		}
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////
	// Event
	//////////////////////////////////////////////////////////////////////////////////////////

	void LoadEvent(boolean force)
	{
		try
		{
			if ( !mIsGpgsAvailable || mHelper == null )
				return;
			
			if(!IsSign())
				return;
			
			if ( mIsGpgsAvailable && mHelper.getApiClient().isConnected() )
			{
				// Load Event List
				Games.Events.load(mHelper.getApiClient(), force).setResultCallback( eventCB, 10, TimeUnit.SECONDS );
			}
		}
		catch(Exception e)
		{
			Log.w(TAG, "LoadEvent,"+e.getMessage());
		}
	}

	//////////////////////////////////////////////////////////////////////////////////////////
	//	PlayServices Callbacks
	//////////////////////////////////////////////////////////////////////////////////////////
	@Override 
  	public void onSignInFailed() {
		// Both sign-in outcomes reach Unity through the login callback name given to init.
		UnitySendMessgae(PGS_LOGIN_FAIL);
    }

    @Override
    public void onSignInSucceeded() {
    	UnitySendMessgae(PGS_LOGIN_SUCCESS);
    }
    
    /**
     * Requires a signed-in, connected helper: the three loads return silently otherwise, but the
     * listener registration uses mHelper directly.
     */
    public void onLoadPGSData()
    {
    	LoadAchievemnt(true);
    	LoadEvent(true);
    	LoadQuests(true);
    	
    	Games.Quests.registerQuestUpdateListener(mHelper.getApiClient(), questUpdate);
    }
    
    //////////////////////////////////////////////////////////////////////////////////////////
 	//	Communicate Methods
 	//////////////////////////////////////////////////////////////////////////////////////////
    static void UnitySendMessgae(int eventCode)
    {
    	// Unity receives the code as a string, so PGS_LOGIN_SUCCESS arrives as "10".
    	UnityPlayer.UnitySendMessage(mGameObjectName, mCallBackName, String.valueOf(eventCode));
    }
    
    static void UnitySendQuestCompleted(String questId)
    {
    	// Sends the quest id itself to the separate quest callback method, not a numeric code.
    	UnityPlayer.UnitySendMessage(mGameObjectName, mCallBackQuest, questId);
    }
    
    //////////////////////////////////////////////////////////////////////////////////////////
 	//	Callback inner classes
 	//////////////////////////////////////////////////////////////////////////////////////////
    class EventCallback implements ResultCallback<Events.LoadEventsResult>
    {
    	MainActivity m_parent;
        
        public EventCallback(MainActivity parent)
		{
			m_parent = parent;
		}
        
        @Override
		public void onResult(Events.LoadEventsResult result) {
        	// A status code of 0 means success; on failure the result is released and, unlike the
        	// other loads, Unity is not told.
        	if(result.getStatus().getStatusCode() != 0)
        	{
        		// Load Event Failed
        		result.release();
        		return;
        	}
        	
        	// Load Event List
        	EventBuffer data = result.getEvents();
        	int size = data.getCount();
	        	
        	for(int i=0; i < size; i++)
        	{
        		Log.d(TAG, "Evt ID : " + data.get(i).getEventId());
        	}
        	
        	// The buffer is closed and the result released once the data has been read.
        	data.close();
        	result.release();
		}
    }

    class QuestUpdate implements QuestUpdateListener
    {
    	MainActivity m_parent;

		public QuestUpdate(MainActivity parent)
		{
			m_parent = parent;
		}

    	@Override
    	public void onQuestCompleted(Quest quest)
		{
			// Unity is told first, then the current milestone is claimed at once; the claim result
			// triggers a quest reload through questClaime.
			Log.d(TAG, "QUEST Completed : " + quest.getName());
			UnitySendQuestCompleted(quest.getQuestId());
			Games.Quests.claim(mHelper.getApiClient(), quest.getQuestId(), quest.getCurrentMilestone().getMilestoneId()).setResultCallback(questClaime);
		}
    }

	class QuestClaime implements ResultCallback<Quests.ClaimMilestoneResult>
	{
		MainActivity m_parent;

		public QuestClaime(MainActivity parent)
		{
			m_parent = parent;
		}

		@Override
		public void onResult(Quests.ClaimMilestoneResult result)
		{
			// Reloads quests whatever the claim status, so mQuestDic and Unity both see the
			// updated quest states.
			LoadQuests(false);
		}
	}

    class QuestCallBack implements ResultCallback<Quests.LoadQuestsResult>
    {
    	MainActivity m_parent;
    	
    	public QuestCallBack(MainActivity parent)
    	{
    		m_parent = parent;
    	}

		@Override
		public void onResult(Quests.LoadQuestsResult result) {
        	// On failure mQuestDic keeps its earlier contents and Unity gets PGS_LOAD_QUEST_FAIL.
        	if(result.getStatus().getStatusCode() != 0)
        	{
        		// Load Quest Failed
        		result.release();
        		UnitySendMessgae(PGS_LOAD_QUEST_FAIL);
        		return;
        	}
        	
        	// Load Quest List
        	mQuestDic.clear();
        	QuestBuffer data = result.getQuests();
        	int size = data.getCount();
        	
        	for(int i=0; i < size; i++)
        	{
        		Log.d(TAG, "QUEST ID : " + data.get(i).getQuestId() + 
				" evtId "+data.get(i).getCurrentMilestone().getEventId() 
				+"evt state"+data.get(i).getCurrentMilestone().getState());
        		
        		// For a quest whose current milestone has event E and milestone M, this stores
        		// (quest state, E, M, milestone state), so IncrementQuest(id, 3) increments E by 3
        		// and RequestClaimed(id) claims M.
        		QuestInfo qInfo = new QuestInfo(data.get(i).getState(),
        										data.get(i).getCurrentMilestone().getEventId(),
												data.get(i).getCurrentMilestone().getMilestoneId(),
												data.get(i).getCurrentMilestone().getState());
        		mQuestDic.put(data.get(i).getQuestId(), qInfo);
        	}
        	data.close();
        	result.release();
        	
        	// Success is sent only after the map is rebuilt, so Unity can query quest states as
        	// soon as it gets this code.
        	UnitySendMessgae(PGS_LOAD_QUEST_SUCCESS);
		}
    }
    
    /**
     * Snapshot of one quest taken at load time; it changes only when the next load rebuilds the
     * map.
     */
    class QuestInfo
    {
    	public QuestInfo(int state, String evtId, String milestoneId, int milestoneState)
    	{
    		this.state = state;
    		this.milestoneState = milestoneState;
    		this.evtId = evtId;
    		this.milestoneId = milestoneId;
    	}
    	
    	public int state;
    	public int milestoneState;
    	public String evtId;
    	public String milestoneId;
    }
    
    class AchievementCallBack implements ResultCallback<Achievements.LoadAchievementsResult>
    {
    	@Override
		public void onResult(Achievements.LoadAchievementsResult result) {
    		// On failure the old achievement map is kept and Unity gets PGS_LOAD_ACH_FAIL.
    		if(result.getStatus().getStatusCode() != 0)
        	{
        		// Load Achievement Failed
        		result.release();
        		UnitySendMessgae(PGS_LOAD_ACH_FAIL);
        		return;
        	}
        	
        	// Load Achivement List
        	mAchDic.clear();
        	AchievementBuffer data = result.getAchievements();
        	int size = data.getCount();
	        	
        	for(int i=0; i < size; i++)
        	{
        		Log.d(TAG, "ACH ID : " + data.get(i).getAchievementId());
        		// For example, an incremental achievement with 5 steps stores totalStep 5, while a
        		// standard one stores 0.
        		int totalStep = 0;
        		if(data.get(i).getType() == Achievement.TYPE_INCREMENTAL)
        			totalStep = data.get(i).getTotalSteps();
        		
        		AchInfo achInfo = new AchInfo(data.get(i).getState(), data.get(i).getType(), totalStep);
        		mAchDic.put(data.get(i).getAchievementId(), achInfo);
        	}
        	
        	data.close();
        	result.release();
        	
        	// Sent after the map is rebuilt, so the Get methods already return the new values.
        	UnitySendMessgae(PGS_LOAD_ACH_SUCCESS);
		}
    }
    
    /**
     * Snapshot of one achievement's state, type and total steps taken when achievements are
     * loaded.
     */
    class AchInfo
    {
    	public AchInfo(int state, int type, int step)
    	{
    		this.state = state;
    		this.type = type;
    		this.totalStep = step;
    	}
    	
    	public int state;
    	public int type;
    	public int totalStep;
    }
    
};
