/*
 * Fragment that shows sign-in messages in an expandable list. It pages them in on background
 * threads and lets the user sign or ignore an entry after confirming in a dialog. The root view is
 * inflated once and reused; later onCreateView calls only detach it from its old parent. Pages
 * arrive in pendingList, and appendPending moves them into signItems and notifies the adapter.
 * Handlers, listeners and threads each receive this fragment and can reach its package-level
 * fields, such as isLoading, currentCount and the paging values.
 */
package cn.briretro.foodsafety;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.ViewFlipper;

import cn.briretro.foodsafe.R;
import cn.briretro.foodsafety.adapter.SignActionListener;
import cn.briretro.foodsafety.adapter.SignListAdapter;
import cn.briretro.foodsafety.app.ExpertApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExpertSignList extends Fragment implements SignActionListener{
	private View  rootView;
	private ExpandableListView signList;
	private Button flashListButton;
	ExpertApplication app;
	LinearLayout refreshView;
	ViewFlipper latestFlipper;
	Spinner selectSpinner;
	/**
	 * This list object is handed to SignListAdapter, so it is changed in place; assigning a new
	 * list to the field would not change what the adapter holds.
	 */
	List signItems = new ArrayList<Map<String, String>>();
	SignListAdapter adapter;
	/**
	 * Spinner choices in position order: unsigned, signed, ignored, all; the chosen position goes
	 * to SignFilterSelectedListener.
	 */
	static String[] filterLabels={"显示未签消息","显示已签消息","显示忽略消息","显示全部"};
	/**
	 * currentCount starts at 0 and is compared with the application's unsigned count in
	 * updateFlipperVisibility.
	 */
	int totalCount, currentCount=0;
	String signFlag = "0";
	String stateFlag = "";
	Boolean isLoading = true;
	/**
	 * The first page request starts at 0 and asks for 15 rows.
	 */
	int pageStart=0, pageSize=15;
	List pendingList;
	SignListHandler updateHandler= new SignListHandler(this);
	
	/**
	 * Parses the row's signid as an int and submits it with the ignore flag and coordinates on a
	 * SignSubmitThread; a non-numeric signid throws NumberFormatException here, on the calling
	 * thread.
	 */
	final void signItem(int position,Boolean isIgnore,String latitude,String longitude){
        int signId=Integer.parseInt(((Map)signItems.get(position)).get("signid").toString());
        new SignSubmitThread(this,position,isIgnore, signId,latitude,longitude).start();
	}
	/**
	 * The refresh view is shown before the thread starts, so progress is visible for the whole
	 * load.
	 */
	final void loadList(String start,String pageSize){
		refreshView.setVisibility(LinearLayout.VISIBLE);
		new SignListLoadThread(this,start,pageSize).start();
	}
	private void findViews(){
		signList = (ExpandableListView) rootView.findViewById(R.id.signlist);
		flashListButton =(Button) rootView.findViewById(R.id.flashlist);
		refreshView =(LinearLayout) rootView.findViewById(R.id.reflashview);
		latestFlipper = (ViewFlipper) rootView.findViewById(R.id.latestflipper);
		selectSpinner = (Spinner) rootView.findViewById(R.id.selectby);
	}	
	/**
	 * Starts the first-page thread without touching the refresh view; initList shows it first.
	 */
	final void loadSignPage(String start,String pagesize){
		new SignListFirstLoadThread(this,start,pagesize).start();
	}	
	/**
	 * The filter spinner is disabled while the first page loads, and the adapter and group-expand
	 * and scroll listeners are attached right after the thread starts.
	 */
	final void initList(){
	    refreshView.setVisibility(LinearLayout.VISIBLE);
	    selectSpinner.setEnabled(false);
        loadSignPage(String.valueOf(pageStart),String.valueOf(pageSize));
        signList.setAdapter(adapter);
        signList.setOnGroupExpandListener(new SignGroupExpandListener(this));
        signList.setOnScrollListener(new SignScrollListener(this));
	}	
	private void initSpinner(){
		List adapterList =new ArrayList();
		// Copies the static labels into a list for the ArrayAdapter.
		for(int i =0;i<filterLabels.length;i++) adapterList.add(filterLabels[i]);
		ArrayAdapter<String> sadapter=new ArrayAdapter<String>(this.getActivity(),android.R.layout.simple_spinner_item, adapterList);
		sadapter.setDropDownViewResource(android.R.layout.select_dialog_item);
		selectSpinner.setAdapter(sadapter);
		selectSpinner.setOnItemSelectedListener(new SignFilterSelectedListener(this));
	}
	/**
	 * Runs on the main thread, since it notifies the adapter. pendingList is set to null
	 * afterwards so the same batch cannot be appended twice; calling this while it is null makes
	 * addAll throw NullPointerException.
	 */
	final void appendPending(){
		signItems.addAll(pendingList);
		pendingList =null;
		adapter.notifyDataSetChanged();
	}
	/**
	 * Example: with 20 unsigned messages and currentCount 15 the flipper shows; once currentCount
	 * reaches 20 it hides.
	 */
	final void updateFlipperVisibility(){
		if(currentCount < app.getUnsignCount()){
			latestFlipper.setVisibility(ViewFlipper.VISIBLE);
		}else{
			latestFlipper.setVisibility(ViewFlipper.GONE);
		}
	}
	/**
	 * Non-cancellable, so the user must press a button; only the positive one continues, through
	 * SignLocationConfirmListener with the row position.
	 */
	@Override
	public void onSign(int position) {
			new AlertDialog.Builder(this.getActivity())
			.setTitle("签到提示")
			.setMessage("确定签到该消息？")
			.setCancelable(false)
			.setPositiveButton(this.getResources().getString(R.string.surebutton), new SignLocationConfirmListener(this,position))
			.setNegativeButton(this.getResources().getString(R.string.cancelbutton), new SignDialogNoOpListener(this)).show();	
	
	}
	/**
	 * Same confirmation pattern as onSign, but the positive button goes to
	 * SignIgnoreConfirmListener and the negative to SignCancelListener.
	 */
	@Override
	public void onIgnore(int position) {
			new AlertDialog.Builder(this.getActivity())
			.setTitle("签到提示")
			.setMessage("确定忽略该签到消息？")
			.setCancelable(false)
			.setPositiveButton(this.getResources().getString(R.string.surebutton), new SignIgnoreConfirmListener(this,position))
			.setNegativeButton(this.getResources().getString(R.string.cancelbutton), new SignCancelListener(this)).show();		
	}
    @SuppressLint("InflateParams")
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	
		// Android throws IllegalStateException when a view that still has a parent is added again,
		// so the cached root is detached from its previous container before being returned.
		if (rootView !=null){
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if(parent!=null) parent.removeView(rootView);
			}else{
				// Inflated with a null root; the container attaches the returned view.
				rootView =inflater.inflate(R.layout.signedlist, null);
				app =(ExpertApplication) this.getActivity().getApplicationContext();
				adapter =new SignListAdapter(this.getActivity(), signItems);
				// This fragment receives the adapter's onSign and onIgnore callbacks.
				adapter.setListener(this);
				// Must come before initSpinner and the button listener, which use the views it
				// finds.
				findViews();
				initSpinner();
				flashListButton.setOnClickListener(new SignReloadClickListener(this));
				}
     
        
        return rootView;
        }
    
}
