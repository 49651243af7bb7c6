/*
 * Holds state shared across screens for the life of the process: TV guide program lists and their
 * time window, list and touch positions, selection indexes and assorted flags, all reached through
 * getInstance. Most members are plain accessors that store and return references, so lists passed
 * in or out are shared, not copied. Alongside them sit a connectivity check, a SharedPreferences
 * write of a button's remote function, and creation of the click-sound MediaPlayer. newBridano and
 * the favorites and recent lists are static, so they belong to the class rather than the instance.
 */
package com.bridano.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bridano.R;
import com.bridano.layout.utils.MView;
import com.bridano.model.TVGuide;

import java.util.ArrayList;

public class Singleton {

    private static Singleton singleton;
    /**
     * Static, with static accessors, so it can be read or set without calling getInstance.
     */
    private static boolean newBridano;
    boolean initBTscanDeviceDialog = false;
    /**
     * Like listViewFirstVisiblePos below, this is public and has no accessor, so callers read and
     * change it directly.
     */
    public int countOfDialog = 0;
    int previousSelection = 0;
    public ArrayList<MView> normalButtons = new ArrayList<MView>();
    /**
     * Holds only the player most recently made by getMediaPlayerReference.
     */
    MediaPlayer mp = null;
    public int listViewFirstVisiblePos;
    boolean isFromSettings = false;
    String filterType = null;
    /**
     * yPositon, previousYPosition and touchDownY are stored exactly as the setters receive them;
     * this class never derives one from another.
     */
    int yPositon = 0;
    int previousYPosition = 0;
    float touchDownY = 0;
    int isclickedCount = 0;
    boolean shouldRefreshDash = false;
    public boolean isTvGuideLaunched = false;
    public boolean isApiCalled = false;
    String apiEndTime = null;
    String apiStartTime = null;
    private ArrayList<TVGuide> tVGuideList = new ArrayList<TVGuide>();
    private ArrayList<TVGuide> tVGuideCategoryFilterList = new ArrayList<TVGuide>();
    private ArrayList<TVGuide> previousGuide = new ArrayList<TVGuide>();
    private ArrayList<TVGuide> nextGuides = new ArrayList<TVGuide>();
    private ArrayList<String> mHeaderTimersList = new ArrayList<String>();
    boolean isSetSelectionAdded = false;
    private String leftMostTime = null;
    private String rightMostTime = null;
    public static ArrayList<String> tVGuideListFavorites = new ArrayList<String>();
    public static ArrayList<String> tVGuideListRecent = new ArrayList<String>();
    private int currentSelection = 0;

    public static boolean isNewBridano() {
        return newBridano;
    }

    public static void setNewBridano(boolean newBridano) {
        Singleton.newBridano = newBridano;
    }

    public boolean isInitBTscanDeviceDialog() {
        return initBTscanDeviceDialog;
    }

    public void setInitBTscanDeviceDialog(boolean initBTscanDeviceDialog) {
        this.initBTscanDeviceDialog = initBTscanDeviceDialog;
    }

    public ArrayList<MView> getNormalButtons() {
        return normalButtons;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to that list show up
     * here.
     */
    public void setNormalButtons(ArrayList<MView> normalButtons) {
        this.normalButtons = normalButtons;
    }

    public String getFilterType() {
        return filterType;
    }

    public void setFilterType(String filterType) {
        this.filterType = filterType;
    }

    public boolean isShouldRefreshDash() {
        return shouldRefreshDash;
    }

    public void setShouldRefreshDash(boolean shouldRefreshDash) {
        this.shouldRefreshDash = shouldRefreshDash;
    }

    public int getIsclickedCount() {
        return isclickedCount;
    }

    public void setIsclickedCount(int isclickedCount) {
        this.isclickedCount = isclickedCount;
    }

    public void setTouchDownY(float touchDownY) {
        this.touchDownY = touchDownY;
    }

    public String getApiStartTime() {
        return apiStartTime;
    }

    public boolean isApiCalled() {
        return isApiCalled;
    }

    public void setApiCalled(boolean isApiCalled) {
        this.isApiCalled = isApiCalled;
    }

    public boolean isTvGuideLaunched() {
        return isTvGuideLaunched;
    }

    public void setTvGuideLaunched(boolean isTvGuideLaunched) {
        this.isTvGuideLaunched = isTvGuideLaunched;
    }

    public String getApiEndTime() {
        return apiEndTime;
    }

    public void setApiStartTime(String apiStartTime) {
        this.apiStartTime = apiStartTime;
    }

    public void setApiEndTime(String apiEndTime) {
        this.apiEndTime = apiEndTime;
    }

    public float getTouchDownY() {
        return touchDownY;
    }

    public void setPreviousYPosition(int previousYPosition) {
        this.previousYPosition = previousYPosition;
    }

    public int getPreviousYPosition() {
        return previousYPosition;
    }

    public void setyPositon(int yPositon) {
        this.yPositon = yPositon;
    }

    public int getyPositon() {
        return yPositon;
    }

    /**
     * Replaces the list with null rather than emptying it. Any later read of tVGuideListRecent
     * must handle null until some caller assigns a new list, and code still holding the old
     * reference keeps its contents.
     */
    public static void clearRecentList() {

        tVGuideListRecent = null;
    }

    public ArrayList<TVGuide> gettVGuideCategoryFilterList() {
        return tVGuideCategoryFilterList;
    }

    public void settVGuideCategoryFilterList(ArrayList<TVGuide> tVGuideCategoryFilterList) {
        this.tVGuideCategoryFilterList = tVGuideCategoryFilterList;
    }

    public void setPreviousGuide(ArrayList<TVGuide> previousGuide) {
        this.previousGuide = previousGuide;
    }

    public ArrayList<TVGuide> getPreviousGuide() {
        return previousGuide;
    }

    public void setNextGuides(ArrayList<TVGuide> nextGuides) {
        this.nextGuides = nextGuides;
    }

    public ArrayList<TVGuide> getNextGuides() {
        return nextGuides;
    }

    /**
     * Pairs with getTVGuideProgramsList on the tVGuideList field; the same reference is stored and
     * returned, so nothing guards the list against outside changes.
     */
    public void setTVGuideProgramsList(ArrayList<TVGuide> tVGuideProgramsList) {

        this.tVGuideList = tVGuideProgramsList;
    }

    public ArrayList<String> getHeaderTimersList() {
        return mHeaderTimersList;
    }

    public void setmHeaderTimersList(ArrayList<String> mHeaderTimersList) {
        this.mHeaderTimersList = mHeaderTimersList;
    }

    public ArrayList<TVGuide> getTVGuideProgramsList() {

        return tVGuideList;
    }

    public boolean isFromSettings() {
        return isFromSettings;
    }

    public void setFromSettings(boolean isFromSettings) {
        this.isFromSettings = isFromSettings;
    }

    /**
     * The left and right edge times are kept as the strings given; nothing here parses or orders
     * them.
     */
    public void setLeftMostTime(String leftMostTime) {
        this.leftMostTime = leftMostTime;
    }

    public void setRightMostTime(String rightMostTime) {
        this.rightMostTime = rightMostTime;
    }

    public String getLeftMostTime() {
        return leftMostTime;
    }

    public String getRightMostTime() {
        return rightMostTime;
    }

    public boolean isSetSelectionAdded() {
        return isSetSelectionAdded;
    }

    public void setSetSelectionAdded(boolean isSetSelectionAdded) {
        this.isSetSelectionAdded = isSetSelectionAdded;
    }

    /**
     * Creates the instance on the first call, and every later call returns that same object, so
     * all instance state here lasts until the process ends.
     */
    public static Singleton getInstance() {

        if (singleton == null) {
            singleton = new Singleton();
        }

        return singleton;
    }

    public int getPreviousSelection() {
        return previousSelection;
    }

    public void setPreviousSelection(int previousSelection) {
        this.previousSelection = previousSelection;
    }

    /**
     * getActiveNetworkInfo returns null when there is no default network, which counts as offline.
     * A network that is present but still connecting also gives false, because the method returns
     * true only when isConnected() is true.
     */
    public boolean networkStatus(Context context) {

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo == null || !activeNetInfo.isConnected()) {
            return false;
        }

        return true;
    }

    /**
     * save the function info which user associated to a button
     *
     * @param context
     * @param brand
     * @param function
     * @param codeid
     */
    public void saveRemoteFunctionInfo(Activity context, String brand, String function, String codeid) {

        // Mode 0 is MODE_PRIVATE. Each call overwrites the same three keys, so only the latest
        // brand, function and code id are kept; under SharedPreferences rules, a null value
        // removes its key.
        SharedPreferences prefs = context.getSharedPreferences(StringUtils.PREFS, 0);
        SharedPreferences.Editor editor = prefs.edit();
        // save the remote info
        editor.putString(StringUtils.PREF_BRAND_NAME, brand);
        editor.putString(StringUtils.PREF_FUNCTION, function);
        editor.putString(StringUtils.KEY_SETOF_CODE_ID, codeid);
        // commit writes synchronously, so the values are stored before this method returns.
        editor.commit();
    }

    /**
     * creates a new media player for the click sound and keeps a reference to it
     *
     * @param context
     * @return
     */
    public MediaPlayer getMediaPlayerReference(Context context) {
        // media player object
        mp = MediaPlayer.create(context, R.raw.click);

        // MediaPlayer.create returns an already-prepared player, or null if creation fails. Each
        // call makes a new player and overwrites mp, so earlier players are no longer referenced
        // here and releasing them falls to the callers that hold them.
        return mp;
    }

    public int getCurrentSelection() {
        return currentSelection;
    }

    public void setCurrentSelection(int currentSelection) {
        this.currentSelection = currentSelection;
    }
}
