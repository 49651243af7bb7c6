/*
 * Shows, in a grid, the installed apps that register a receiver for the media-button broadcast. A
 * tapped app is launched only while the a2dp_Pref preference records an active connection;
 * otherwise an alert offers the Bluetooth settings screen. The top menu button layers a
 * DevicesFragment over the screen, reusing one already tagged uniqueTag. The back key first closes
 * whichever DashboardActivity Bluetooth panel is showing, and only then asks whether to exit, so
 * this fragment must be hosted by DashboardActivity.
 */
package com.bridano.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridano.R;
import com.bridano.activity.DashboardActivity;
import com.bridano.callbacks.ISettingsCallBack;
import com.bridano.network.TagConstants;
import com.bridano.utils.AppUtils;

import java.util.List;

/**
 * ValidFragment is suppressed because of the constructor that takes a callback; when the system
 * recreates the fragment it uses the empty constructor, leaving settingsCallBack null.
 */
@SuppressLint("ValidFragment")
public class MusicFragment extends BaseFragment implements AdapterView.OnItemClickListener, TagConstants, View.OnClickListener {
    private ImageView mMenuButton;
    private ImageView mSettingsBtn;
    /**
     * Filled once in onCreateView and shared by the grid adapter and onItemClick, so a grid
     * position is an index into this list.
     */
    private List<ResolveInfo> instMusicAppsList = null;

    private GridView mMusicListGrid = null;
    int bleConnStatus = 0;
    ISettingsCallBack settingsCallBack;

    public MusicFragment() {
    }

    public MusicFragment(ISettingsCallBack settingsCallBack) {
        this.settingsCallBack = settingsCallBack;
    }

    /**
     * The only way to attach the settings callback, which is passed on to the DevicesFragment the
     * menu button creates.
     */
    public static MusicFragment newInstance(ISettingsCallBack settingsCallBack) {
        MusicFragment mMusicFragment = new MusicFragment(settingsCallBack);
        return mMusicFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_music, null);

        ((TextView) view.findViewById(R.id.title_tv)).setText(getActivity().getResources().getString(R.string.music));
        mMenuButton = (ImageView) view.findViewById(R.id.top_menu);
        mMenuButton.setImageResource(R.drawable.dual_remote);
        mMenuButton.setOnClickListener(this);

        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        // The query yields one ResolveInfo per matching receiver component, and the grid shows the
        // apps installed at the time the view is built.
        instMusicAppsList = getActivity().getPackageManager().queryBroadcastReceivers(intent, 0);

        mSettingsBtn = (ImageView) view.findViewById(R.id.settings_btn);
        mSettingsBtn.setOnClickListener(this);
        mSettingsBtn.setImageResource(R.drawable.setting_btn);
        // The settings button has a listener but is invisible, so it takes up space and cannot be
        // tapped.
        mSettingsBtn.setVisibility(View.INVISIBLE);

        mMusicListGrid = (GridView) view.findViewById(R.id.music_grid);
        mMusicListGrid.setAdapter(new InstMusicListAdapter(getActivity(), instMusicAppsList));
        mMusicListGrid.setOnItemClickListener(this);

        // Focus is taken so the root view receives key events for the back handling below.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {


                // Acting only on ACTION_DOWN makes each back press trigger once, and returning
                // false leaves the event unconsumed.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (((DashboardActivity) getActivity()).mBlutoothConnsLayout.getVisibility() == View.VISIBLE) {
                        ((DashboardActivity) getActivity()).bluetoothConnectionsOutAnim();
                    } else if (((DashboardActivity) getActivity()).mBlutoothOptionsLayout.getVisibility() == View.VISIBLE) {
                        ((DashboardActivity) getActivity()).bluetoothOptionsOutAnim();
                    } else {
                        AppUtils.showDialogToExitApplication("Exit Application?", "", true, getActivity());
                    }

                }
                return false;
            }
        });
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The connection state is read from shared preferences on every tap.
        SharedPreferences prefs = getActivity().getSharedPreferences("a2dp_Pref", Context.MODE_PRIVATE);

        // 1 means an A2DP connection is active
        if (prefs.getInt("a2dp_connection_key", 0) == 1) {
            // The tapped receiver's package is started through its launch intent; a package
            // without one returns null, and the tap then does nothing.
            ActivityInfo activity = instMusicAppsList.get(position).activityInfo;
            Intent launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage(activity.applicationInfo.packageName);
            if (launchIntent != null) {
                getActivity().startActivity(launchIntent);
            }
        } else {

            showSettingsAlert();
        }

    }

    private void showSettingsAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(), 4);

        // Setting Dialog Title
        alertDialog.setTitle(getActivity().getResources().getString(R.string.conn_alert_head));

        alertDialog.setMessage(getActivity().getResources().getString(R.string.conn_alert_msg));

        // OK opens the system Bluetooth settings screen.
        alertDialog.setPositiveButton(getActivity().getResources().getString(R.string.ok_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                startActivity(intent);
            }
        });

        alertDialog.show();
        alertDialog.setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_menu:
                Bundle b = new Bundle();

                FragmentManager fm = getActivity().getSupportFragmentManager();
                // An existing fragment under uniqueTag is reused; otherwise a new DevicesFragment
                // is built with an empty bundle and the settings callback.
                Fragment fragment = fm.findFragmentByTag("uniqueTag");
                if (fragment == null) {
                    fragment = DevicesFragment.newInstance(b, settingsCallBack);
                }


                // The fragment is added over R.id.device_list and put on the back stack, so Back
                // removes it again.
                fm.beginTransaction()
                        .add(R.id.device_list, fragment, "uniqueTag")
                        .addToBackStack("uniqueTag")
                        .commit();
                break;
        }
    }

    private class InstMusicListAdapter extends BaseAdapter {
        private Context mContext = null;
        private List<ResolveInfo> mInstMusicAppsList = null;

        public InstMusicListAdapter(Context context, List<ResolveInfo> instMusicAppsList) {
            this.mContext = context;
            this.mInstMusicAppsList = instMusicAppsList;
        }

        @Override
        public int getCount() {
            return mInstMusicAppsList.size();
        }

        /**
         * No items or ids are exposed; the grid works from positions alone, as onItemClick does.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewHolder mHolder = null;
            // Rows are recycled: a new row caches its views in a ViewHolder stored as its tag, and
            // a reused row takes them back from that tag instead of searching again.
            if (convertView == null) {
                mHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.list_item_music, null);
                mHolder.mAppIcon = (ImageView) convertView.findViewById(R.id.list_item_music_icon);
                mHolder.mAppName = (TextView) convertView.findViewById(R.id.list_item_music_name);
                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }

            // Icon and label are loaded from the package manager on every bind, so nothing is
            // cached between scrolls.
            mHolder.mAppIcon.setImageDrawable(mInstMusicAppsList.get(position).loadIcon(mContext.getPackageManager()));
            mHolder.mAppName.setText(mInstMusicAppsList.get(position).loadLabel(mContext.getPackageManager()));
            return convertView;
        }

        class ViewHolder {
            private ImageView mAppIcon = null;
            private TextView mAppName = null;
        }
    }
}
