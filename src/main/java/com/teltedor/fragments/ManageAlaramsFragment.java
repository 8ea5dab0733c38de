/*
 * Shows one site's alarm state and lets the user arm it, disarm it for a chosen span, or submit a
 * plan with start, end and repeat. initUI starts a status request chosen by the selected site's
 * getSurview() flag, and statsCallback receives the reply, picks arm or disarm mode through
 * changeSelection and fills the status text. The main button opens showDialog, whose confirm
 * handler builds URLs from the action field, the picked labels and an encrypted key, then sends
 * them through HTTPAsynctask, each tagged with a type string. reponseCallback routes the replies
 * by that type, updates the mode and opens showResponseDialog. Shared fields such as action,
 * isArmed, serverTime and repeat carry state between these steps, and serverTime must be set by a
 * status reply before getHourMin can compute a disarm end time.
 */
package com.teltedor.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.teltedor.R;
import com.teltedor.asynctask.HTTPAsynctask;
import com.teltedor.asynctask.SiteStatusAsynctask;
import com.teltedor.asynctask.SureViewSiteStatusAsyncTask;
import com.teltedor.bo.ActionResponseBO;
import com.teltedor.bo.HttpResponse;
import com.teltedor.bo.SiteStatusBO;
import com.teltedor.bo.SureViewActionResponseBO;
import com.teltedor.bo.SureViewSiteStatusBO;
import com.teltedor.events.RijndaelCrypt;
import com.teltedor.interfaces.IHTTPResponse;
import com.teltedor.interfaces.StatsInterface;
import com.teltedor.utils.DateUtil;
import com.teltedor.utils.FontUtility;
import com.teltedor.utils.JsonUtil;
import com.teltedor.utils.SitesUtil;
import com.teltedor.utils.UrlUtility;
import com.teltedor.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Acts as its own click listener for every control, and as the callback for both the status tasks
 * (statsCallback) and the HTTP tasks (reponseCallback).
 */
public class ManageAlaramsFragment extends Fragment implements OnClickListener,StatsInterface,IHTTPResponse{

	TextView tvSitename;
	TextView tvSiteStatus,tvTime;
	ImageView btnBack;
	LinearLayout llArm,llDisarm,llPsa;
	ImageView imageArm,imageDisarm,imagePlan;
	TextView tvArmSite,tvDisarmSite,tvPsa;
	Button btnManageAlaram;
	/**
	 * name and notes are read from editName and editNotes when a request is confirmed. untilHour
	 * and untilMin hold hour 0-23 and minute 0-59 as strings, written by getHourMin.
	 */
	String name,notes,untilHour,untilMin;
	/**
	 * Written together with untilHour by getHourMin: AM below hour 12, PM from 12 on.
	 */
	String amPm = "";
	/**
	 * serverTime comes from the status reply and must parse as yyyy-MM-dd HH:mm:ss for getHourMin
	 * to work.
	 */
	String serverTime,status,response;
	/**
	 * Holds the numeric status from the last SiteStatusBO reply, and is -1 until one arrives.
	 */
	int currentStatus = -1;
	/**
	 * Local view of the arm state. statsCallback sets it, and each successful Activate or
	 * Deactivate reply flips it rather than reading it back from the server.
	 */
	boolean isArmed=false;
	EditText editName,editNotes;

	/**
	 * Set only when a plan is confirmed, from the start and end time labels.
	 */
	private Calendar stDate;
	private Calendar eDate;
	SiteStatusBO siteStatusBO;
	TextView tvUntil,tvUnilTime,tvEndAddDate,tvEndAddTime,tvName,tvNotes,tvStartTime,tvStartDate,tvPm,
	tvDaily,tvMonthly,tvNone,tvWeekly,tvEndTime,tvEndDate,tvErrorMessage;
	LinearLayout llUntil,llPsaRepeat,llAddTime,llAddDate,llStartDate,llEndDate, llEndAddDate,llEndAddTime, llDisArmReason;
	/**
	 * One of ACTIVATE, DEACTIVATE or PSA. showDialog and its confirm handler compare it
	 * case-insensitively to pick their texts and requests.
	 */
	String action = "ACTIVATE";
	LinearLayout llRepeatNone,llRepeatDaily,llRepeatWeekly,llRepeatMonthly;
	/**
	 * Repeat value sent with a plan: "0" to "3" for the None, Daily, Weekly and Monthly tabs, kept
	 * in step with the index passed to changeBackgroundColor.
	 */
	String repeat = "0";
	ActionResponseBO actionResponseBO;
	View view2,view3;
	
	private ViewGroup rootView;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view =  inflater.inflate(R.layout.managealarams_layout, container, false);
		initUI(view);
		// Must run after initUI, because initUI is what assigns rootView.
		FontUtility.getInstance(getActivity()).updateFont(rootView, getActivity());
		return view;

	}

	String[] spinnerItems = {"DAILY","WEEKLY"};

	public void showSpinnerItems(){
		ArrayAdapter<String> datasets = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item, spinnerItems);
		datasets.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}

	/**
	 * Looks up every view, wires the clicks to onClick, sets the arm-mode defaults and starts the
	 * first status request. The reply arrives later in statsCallback.
	 */
	private void initUI(View view){
		btnBack = (ImageView)view.findViewById(R.id.btnBack);
		tvSitename = (TextView)view.findViewById(R.id.tvSitename);
		tvSiteStatus = (TextView)view.findViewById(R.id.tvSiteStatus);
		llArm =(LinearLayout)view.findViewById(R.id.llArm);
		imageArm = (ImageView)view.findViewById(R.id.imageArm);
		llDisarm =(LinearLayout)view.findViewById(R.id.llDisarm);
		imageDisarm = (ImageView)view.findViewById(R.id.imageDisarm);
		llPsa = (LinearLayout)view.findViewById(R.id.llPsa);
		imagePlan = (ImageView)view.findViewById(R.id.imagePlan);

		tvTime = (TextView)view.findViewById(R.id.tvTime);
		tvName = (TextView)view.findViewById(R.id.tvName);
		tvNotes = (TextView)view.findViewById(R.id.tvNotes);
		tvUntil = (TextView)view.findViewById(R.id.tvUntil);
		editName = (EditText)view.findViewById(R.id.editName);
		editNotes = (EditText)view.findViewById(R.id.editNotes);
		tvErrorMessage = (TextView)view.findViewById(R.id.tvErrorMessage);

		btnManageAlaram = (Button)view.findViewById(R.id.btnManageAlaram);
		tvArmSite =(TextView)view.findViewById(R.id.tvArmSite);
		tvDisarmSite = (TextView)view.findViewById(R.id.tvDisarmSite);
		tvPsa = (TextView)view.findViewById(R.id.tvPsa);
		tvPm = (TextView) view.findViewById(R.id.tvPm);
		tvUnilTime =  (TextView) view.findViewById(R.id.tvUnilTime);

		tvStartDate = (TextView)view.findViewById(R.id.tvStartDate);
		tvStartTime = (TextView)view.findViewById(R.id.tvStartTime);
		tvStartTime = (TextView)view.findViewById(R.id.tvAddTime);

		llAddTime = (LinearLayout)view.findViewById(R.id.llAddTime);
		llAddDate = (LinearLayout) view.findViewById(R.id.llAddDate);

		llEndAddTime = (LinearLayout) view.findViewById(R.id.llEndAddTime);
		llEndAddDate = (LinearLayout) view.findViewById(R.id.llEndAddDate);
		llDisArmReason = (LinearLayout) view.findViewById(R.id.tvDisableReason);
		tvEndAddDate = (TextView)view.findViewById(R.id.tvEndAddDate);
		tvEndAddTime = (TextView)view.findViewById(R.id.tvEndAddTime);
		
		tvEndAddDate.setOnClickListener(this);


		llUntil = (LinearLayout) view.findViewById(R.id.llUntil);
		llPsaRepeat = (LinearLayout)view.findViewById(R.id.llPsaRepeat);
		llStartDate = (LinearLayout) view.findViewById(R.id.llStartDate);
		llEndDate = (LinearLayout) view.findViewById(R.id.llEndDate);

		tvStartDate = (TextView)view.findViewById(R.id.tvAddDate);

		tvNone = (TextView)view.findViewById(R.id.tvNone);
		tvDaily = (TextView)view.findViewById(R.id.tvDaily);
		tvWeekly = (TextView)view.findViewById(R.id.tvWeekly);
		tvMonthly = (TextView)view.findViewById(R.id.tvMonthly);
		
		view2 = view.findViewById(R.id.view2);
		view3 = view.findViewById(R.id.view3);

		llRepeatNone  = (LinearLayout)view.findViewById(R.id.llRepeatNone);
		llRepeatDaily = (LinearLayout)view.findViewById(R.id.llRepeatDaily);
		llRepeatWeekly = (LinearLayout)view.findViewById(R.id.llRepeatWeekly);
		llRepeatMonthly = (LinearLayout)view.findViewById(R.id.llRepeatMonthly);

		llRepeatNone.setOnClickListener(this);
		llRepeatDaily.setOnClickListener(this);
		llRepeatWeekly.setOnClickListener(this);
		llRepeatMonthly.setOnClickListener(this);

		tvEndAddTime.setOnClickListener(this);
		btnManageAlaram.setOnClickListener(this);
		llPsa.setOnClickListener(this);

		llAddTime.setOnClickListener(this);
		llAddDate.setOnClickListener(this);
		tvStartTime.setOnClickListener(this);
		tvStartDate.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		llEndAddDate.setOnClickListener(this);
		llEndAddTime.setOnClickListener(this);

		tvUnilTime.setOnClickListener(this);

		// Shows the site name held by SitesUtil; the status text stays as laid out until a status
		// reply arrives.
		tvSitename.setText(SitesUtil.getInstance().getSiteName());
		
		// These strings are read from the initial labels. Confirming a plan reads the picked dates
		// and times again.
		startDate = tvStartDate.getText().toString();
		startTime = tvStartTime.getText().toString();
		enddate = tvEndAddDate.getText().toString();
		endtime = tvEndAddTime.getText().toString();
		
		rootView = (ViewGroup) view.findViewById(R.id.rootElement);


		tvUnilTime.setText(DateUtil.getStringFromCal("hh:mm", Calendar.getInstance()));
		tvPm.setText(Calendar.getInstance().get(Calendar.AM_PM) == Calendar.AM ? "AM":"PM");
		
		LinearLayout mainPSA = (LinearLayout) view.findViewById(R.id.ll);

		llPsa.setVisibility(View.GONE);
		
		LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,280);
		mainPSA.setLayoutParams(layoutParams);
		mainPSA.setWeightSum(2);

		// Name, notes and the AM/PM label start hidden. The disarm label holds a duration, so its
		// caption reads "For".
		editName.setVisibility(View.GONE);
		editNotes.setVisibility(View.GONE);

		tvName.setVisibility(View.GONE);
		tvNotes.setVisibility(View.GONE);
		tvPm.setVisibility(View.GONE);
		tvUntil.setText("For");
		SpannableString styledString = new SpannableString("00h:00m");
		styledString.setSpan(new AbsoluteSizeSpan(60), 2, 3,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		styledString.setSpan(new AbsoluteSizeSpan(60),6, 7, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		tvUnilTime.setText("00h:00m");
		// The status task type follows the selected site's getSurview() flag. Any exception while
		// starting it is only printed, and the screen keeps its defaults.
		try{
			if(SitesUtil.getInstance().getSelectedSite().getSurview()){
				new SureViewSiteStatusAsyncTask(getActivity(), this).execute();
			}else{
				new SiteStatusAsynctask(getActivity(),this).execute();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View view) {

		// A layout and its inner text view share a case, so tapping either opens the same picker.
		switch (view.getId()) {

		case R.id.btnBack:
			// The fragment is popped first. The repeat reset that follows only touches this
			// instance's fields and tabs.
			getActivity().onBackPressed();
			changeBackgroundColor(0);
			repeat = "0";
			break;

		case R.id.tvUnilTime :
			// Unlike the plan pickers, this one gets tvPm and isSelectTime true. getHourMin and
			// getUntilTimeInSeconds later read the label it targets.
			showTimePickerDialog(tvUnilTime, tvPm, true);
			break;

		case R.id.llAddDate:
		case R.id.tvAddDate:
			// The placeholder row is hidden and the text view shown as soon as the picker opens,
			// before a date is chosen.
			showDatePickerDialog(tvStartDate);
			llAddDate.setVisibility(View.INVISIBLE);
			tvStartDate.setVisibility(View.VISIBLE);
			break;
		case R.id.llAddTime:
		case R.id.tvAddTime:
			showTimePickerDialog(tvStartTime,null,false);
			llAddTime.setVisibility(View.INVISIBLE);
			tvStartTime.setVisibility(View.VISIBLE);
			break;

		case R.id.llEndAddDate:
		case R.id.tvEndAddDate:
			showDatePickerDialog(tvEndAddDate);
			llEndAddDate.setVisibility(View.INVISIBLE);
			tvEndAddDate.setVisibility(View.VISIBLE);
			break;
		case R.id.llEndAddTime:
		case R.id.tvEndAddTime:
			showTimePickerDialog(tvEndAddTime,null,false);
			llEndAddTime.setVisibility(View.INVISIBLE);
			tvEndAddTime.setVisibility(View.VISIBLE);
			break;

		case R.id.llArm:
			action = "ACTIVATE";
			changeSelection(llArm,tvArmSite,imageArm);
			btnManageAlaram.setText("ARM SITE");
			break;
		case R.id.llDisarm:
			action = "DEACTIVATE";
			changeSelection(llDisarm,tvDisarmSite,imageDisarm);
			btnManageAlaram.setText("DISARM SITE");
			// Recomputes the disarm end time from the current duration label and serverTime.
			getHourMin();
		
			break;
		case R.id.llPsa:
			action = "PSA";
			changeSelection(llPsa,tvPsa,imagePlan);
			btnManageAlaram.setText("PLAN SITE");
			break;
		case R.id.btnManageAlaram:
			// Nothing is sent here. Requests go out only from the confirm button inside
			// showDialog.
			showDialog();
			break;

		case R.id.llRepeatNone:
			changeBackgroundColor(0);
			repeat = "0";
			break;
		case R.id.llRepeatDaily:
			changeBackgroundColor(1);
			repeat = "1";
			break;
		case R.id.llRepeatWeekly:
			changeBackgroundColor(2);
			repeat = "2";
			break;
		case R.id.llRepeatMonthly:
			changeBackgroundColor(3);
			repeat = "3";
			break;


		}
	}

	String startDate,enddate,startTime,endtime;

	/**
	 * Picks the mode only from the given label's text, compared exactly: "Arm Site" gives arm
	 * mode, "Disarm Site" gives disarm mode and any other text gives plan mode. Arm mode
	 * re-attaches the Disarm and Plan click listeners, and the arm paths in statsCallback and
	 * reponseCallback clear the Disarm one again right after the call.
	 */
	public void changeSelection(LinearLayout layout,TextView textView,ImageView imageView){


		if(textView.getText().equals("Arm Site")){
			llUntil.setVisibility(View.GONE);
			llPsaRepeat.setVisibility(View.GONE);
			llEndDate.setVisibility(View.GONE);
			llStartDate.setVisibility(View.GONE);
			view2.setVisibility(View.GONE);
			view3.setVisibility(View.GONE);
			llArm.setBackgroundColor(getResources().getColor(R.color.actionbarcolor));
			imageArm.setImageResource(R.drawable.armwhite);
			tvArmSite.setTextColor(getResources().getColor(R.color.white));
			imageDisarm.setImageResource(R.drawable.disaramsite);
			tvDisarmSite.setTextColor(getResources().getColor(R.color.tab_icon_inactive));
			llDisarm.setBackgroundColor(Color.WHITE);
			imagePlan.setImageResource(R.drawable.psa);
			tvPsa.setTextColor(getResources().getColor(R.color.tab_icon_inactive));
			llPsa.setBackgroundColor(Color.WHITE);
			llDisArmReason.setVisibility(View.GONE);
			llDisarm.setOnClickListener(this);
			llPsa.setOnClickListener(this);
		}
		else if(textView.getText().equals("Disarm Site")){
			// Disarm mode shows the duration row. Sites with getSurview() true also get the reason
			// row and a label reset to 00h:00m, so getUntilTimeInSeconds returns "0" until a span
			// is picked.
			llUntil.setVisibility(View.VISIBLE);
			llPsaRepeat.setVisibility(View.GONE);
			llEndDate.setVisibility(View.GONE);
			llStartDate.setVisibility(View.GONE);
			view2.setVisibility(View.GONE);
			view3.setVisibility(View.GONE);
			llArm.setBackgroundColor(Color.WHITE);
			imageArm.setImageResource(R.drawable.armsite);
			tvArmSite.setTextColor(getResources().getColor(R.color.tab_icon_inactive));
			llDisarm.setBackgroundColor(getResources().getColor(R.color.actionbarcolor));
			imageDisarm.setImageResource(R.drawable.disarmwhite);
			tvDisarmSite.setTextColor(getResources().getColor(R.color.white));
			llPsa.setBackgroundColor(Color.WHITE);
			imagePlan.setImageResource(R.drawable.psa);
			tvPsa.setTextColor(getResources().getColor(R.color.tab_icon_inactive));
			if(SitesUtil.getInstance().getSelectedSite().getSurview()){
				SpannableString styledString = new SpannableString("00h:00m");
				styledString.setSpan(new AbsoluteSizeSpan(60), 2, 3,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				styledString.setSpan(new AbsoluteSizeSpan(60),6, 7, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				tvUnilTime.setText("00h:00m");
				llDisArmReason.setVisibility(View.VISIBLE);
			}
		
		}
		else{
			// Plan mode shows the start, end and repeat rows and leaves the reason row as it was.
			llUntil.setVisibility(View.GONE);
			llPsaRepeat.setVisibility(View.VISIBLE);
			llEndDate.setVisibility(View.VISIBLE);
			llStartDate.setVisibility(View.VISIBLE);
			view2.setVisibility(View.VISIBLE);
			view3.setVisibility(View.VISIBLE);
			llArm.setBackgroundColor(Color.WHITE);
			imageArm.setImageResource(R.drawable.armsite);
			tvArmSite.setTextColor(getResources().getColor(R.color.tab_icon_inactive));
			llDisarm.setBackgroundColor(Color.WHITE);
			imageDisarm.setImageResource(R.drawable.disaramsite);
			tvDisarmSite.setTextColor(getResources().getColor(R.color.tab_icon_inactive));
			llPsa.setBackgroundColor(getResources().getColor(R.color.actionbarcolor));
			imagePlan.setImageResource(R.drawable.planwhite);
			tvPsa.setTextColor(getResources().getColor(R.color.white));

		}
	}

	/**
	 * Clears all four repeat tabs, then highlights the one at index, so an index outside 0-3
	 * leaves all four cleared. The end tabs use the left and right drawables and the middle two
	 * use the square one.
	 */
	public void changeBackgroundColor(int index){
		changeToTransparent(llRepeatNone,tvNone);
		changeToTransparent(llRepeatDaily,tvDaily);
		changeToTransparent(llRepeatWeekly,tvWeekly);
		changeToTransparent(llRepeatMonthly,tvMonthly);
		switch (index) {
		case 0:
			llRepeatNone.setBackgroundResource(R.drawable.tab_left_background);tvNone.setTextColor(getResources().getColor(R.color.white));
			break;
		case 1:
			llRepeatDaily.setBackgroundResource(R.drawable.tab_square_background);tvDaily.setTextColor(getResources().getColor(R.color.white));
			break;
		case 2:
			llRepeatWeekly.setBackgroundResource(R.drawable.tab_square_background);tvWeekly.setTextColor(getResources().getColor(R.color.white));
			break;
		case 3:
			llRepeatMonthly.setBackgroundResource(R.drawable.tab_right_background);tvMonthly.setTextColor(getResources().getColor(R.color.white));
			break;

		default:
			break;
		}
	}

	private  void changeToTransparent(LinearLayout layout,TextView textView) {
		layout.setBackgroundResource(0);
		textView.setTextColor(getResources().getColor(R.color.baseColor));
	}

	/**
	 * Builds a confirmation dialog whose image, texts and button label follow action. Any other
	 * action value keeps the layout's defaults. Its confirm button dismisses the dialog, then
	 * builds and sends the requests for that action.
	 */
	public void showDialog(){

		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		dialog.setContentView(R.layout.managealaram_diaogs_layout);

		TextView tvDialogName = (TextView)dialog.findViewById(R.id.tvDialogName);
		TextView tvDescription = (TextView)dialog.findViewById(R.id.tvDescription);
		TextView tvCancel = (TextView)dialog.findViewById(R.id.tvCancel);
		Button buttonArm = (Button)dialog.findViewById(R.id.btnArm);
		ImageView imageCross = (ImageView)dialog.findViewById(R.id.imageCross);
		ImageView imageViewArm = (ImageView)dialog.findViewById(R.id.imageViewArm);

		if(action!= null && action.equalsIgnoreCase("ACTIVATE")){
			imageViewArm.setImageResource(R.drawable.armconfirm);
			tvDialogName.setText("Are you sure you want to arm your site?");
			tvDescription.setText("Note that arming your site outside of the normal schedule could result in additional charges.");
			buttonArm.setText("ARM SITE");
		}
		else if(action!= null && action.equalsIgnoreCase("DEACTIVATE")){
			imageViewArm.setImageResource(R.drawable.disarmconfirm);
			tvDialogName.setText("Are you sure you want to disarm your site?");
			tvDescription.setText("Note that disarming your site would stop any alarms.");
			buttonArm.setText("DISARM SITE");
		}
		else if(action!= null && action.equalsIgnoreCase("PSA")){
			imageViewArm.setImageResource(R.drawable.psaconfirm);
			tvDialogName.setText("Are you sure you want to Plan Site?");
			tvDescription.setText("Note that arming your site outside of the normal schedule could result in additional charges.");
			buttonArm.setText("PLAN SITE");
		}

		int color = getResources().getColor(R.color.baseColor); 
		// Tints whichever confirmation image was chosen with baseColor.
		imageViewArm.getDrawable().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
		buttonArm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is dismissed before any work. If a later step throws, the catch at
				// the end logs it, and no request after that point in this handler is sent.
				dialog.dismiss();

				try{
					notes = editNotes.getText().toString();
					name = editName.getText().toString();
					long currentTime = System.currentTimeMillis();
					// .NET ticks: 100ns intervals since 0001-01-01
					long ticks = currentTime * 10000 + 621355968000000000l;
					// The credential lines and the tick count are joined with CRLF before
					// encryption. A clock value of 1000 ms adds 10,000,000 ticks to the offset.
					String sureViewInput = "demo.user"+"\r\n"+"PASSWORD_PLACEHOLDER"+"\r\n"+ticks;
					String encryptedKey = "";
					// An encryption failure is only printed. encryptedKey then keeps its initial
					// value, and the URLs below are still built with it.
					try{
						RijndaelCrypt r = new RijndaelCrypt("ENCRYPTION_KEY_PLACEHOLDER");
						byte[] input    = sureViewInput.getBytes("UTF-8");
						encryptedKey    = r.encrypt(input);
					}catch (Exception e) {
						e.printStackTrace();
					}

					// Read from shared preferences and passed to the Activate and Deactivate URLs.
					String userName = Utils.getFromSharedPreference("userName");
					if(action!= null && action.equalsIgnoreCase("ACTIVATE")){
						SpannableString styledString = new SpannableString("00h:00m");
						styledString.setSpan(new AbsoluteSizeSpan(60), 2, 3,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
						styledString.setSpan(new AbsoluteSizeSpan(60),6, 7, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
						tvUnilTime.setText("00h:00m");
						String deviceId = Utils.getArmDisarmDeviceID(getActivity());
						String potentialId = SitesUtil.getInstance().getSelectedPotentialId();
						String url = "";
						// A site with getSurview() true gets a single SureViewActivate request.
						// Any other site gets an Activate request plus a SureViewActivate request,
						// and reponseCallback drops the second reply for such sites.
						if(SitesUtil.getInstance().getSelectedSite().getSurview()){
							url =UrlUtility.getSureViewActivateUrl(encryptedKey, SitesUtil.getInstance().getSelectedSite().getGroupId());
							new HTTPAsynctask(getActivity(),ManageAlaramsFragment.this,url,"SureViewActivate",true).execute();
						}else{
							url = UrlUtility.getActivateUrl(potentialId, deviceId,notes, action, name,userName);
							new HTTPAsynctask(getActivity(),ManageAlaramsFragment.this,url,"Activate",true).execute();
							//sure View code for Activation need to execute for same activation request.
							url =UrlUtility.getSureViewActivateUrl(encryptedKey, SitesUtil.getInstance().getSelectedSite().getGroupId());
							new HTTPAsynctask(getActivity(),ManageAlaramsFragment.this,url,"SureViewActivate",true).execute();
						}
					}
					else if(action!= null && action.equalsIgnoreCase("DEACTIVATE")){

						String deviceId = Utils.getArmDisarmDeviceID(getActivity());
						String potentialId = SitesUtil.getInstance().getSelectedPotentialId();
						String url = "";
						String urlForSiteStatus ="";
						// A zero span, as with the untouched 00h:00m label, sends nothing and
						// opens the "choose the time" prompt instead.
						if(!getUntilTimeInSeconds().equals("0")){
							if(SitesUtil.getInstance().getSelectedSite().getSurview()){
								url =UrlUtility.getSureViewDeActivateUrl(getUntilTimeInSeconds(),SELECTED_INDEX,encryptedKey, SitesUtil.getInstance().getSelectedSite().getGroupId());
								new HTTPAsynctask(getActivity(),ManageAlaramsFragment.this,url,"SureViewDeactivate",true).execute();
							}else{
								// This status request carries an empty type. If its reply reaches
								// reponseCallback, that type matches none of the branches there.
								if(potentialId!= null){
									urlForSiteStatus = UrlUtility.getSiteStatusUrl(SitesUtil.getInstance().getSelectedUrl(), potentialId);
									new HTTPAsynctask(getActivity(), ManageAlaramsFragment.this, urlForSiteStatus, "", true).execute();
								}
								// Recomputed just before the URL is built, so untilHour, untilMin
								// and amPm match the current label and serverTime.
								getHourMin();
								url = UrlUtility.getDeActivateUrl(potentialId, deviceId,notes, action, untilHour,untilMin, amPm, name,userName);
								new HTTPAsynctask(getActivity(),ManageAlaramsFragment.this,url,"Deactivate",true).execute();
								//sure view API call here for deactivation sureview site.
								url =UrlUtility.getSureViewDeActivateUrl(getUntilTimeInSeconds(),SELECTED_INDEX,encryptedKey, SitesUtil.getInstance().getSelectedSite().getGroupId());
								new HTTPAsynctask(getActivity(),ManageAlaramsFragment.this,url,"SureViewDeactivate",true).execute();
							}
						}else{
							showResponseDialog("DEACTIVATE_TIME");
						}

					}
					else if(action!= null && action.equalsIgnoreCase("PSA")){
						String accountId = SitesUtil.getInstance().getSelectedSite().getAccountId();
						// The pickers write dates as "yyyy-MM-dd" and times as "HHh:MMm".
						startDate = tvStartDate.getText().toString();
						enddate = tvEndAddDate.getText().toString();
						// Parsing sets only the hour and minute; the other Calendar fields come
						// from the parse default, and the picked dates travel separately as
						// strings. For example, 09h:30m gives hour 9 and minute 30. A label that
						// does not match the pattern throws a ParseException, which the catch
						// below logs, so no plan is sent.
						SimpleDateFormat pickedTime = new SimpleDateFormat("HH'h:'mm'm'");
						stDate = Calendar.getInstance();
						stDate.setTime(pickedTime.parse(tvStartTime.getText().toString()));
						eDate = Calendar.getInstance();
						eDate.setTime(pickedTime.parse(tvEndAddTime.getText().toString()));
						String url = UrlUtility.getPSAUrl(name, notes, startDate, stDate, enddate, eDate, repeat, accountId);
						new HTTPAsynctask(getActivity(),ManageAlaramsFragment.this,url,"PSA",true).execute();
					}
				}catch (Exception e) {
					// Only logs. No dialog tells the user that the request was not sent.
					Log.e(Utils.TAG, e.getMessage());
				}
			}
		});

		imageCross.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});


		tvCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}
	/**
	 * Compares from case-insensitively, so reply types such as Activate or SureViewDeactivate
	 * passed in by reponseCallback map to the same texts as the upper-case names. DEACTIVATE_TIME
	 * is the prompt for a zero disarm span. An unknown value keeps the layout's texts.
	 */
	public void showResponseDialog(String from){
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		dialog.setContentView(R.layout.managealaram_sucess_diaog);

		TextView tvDialogName = (TextView)dialog.findViewById(R.id.tvDialogName);
		TextView tvDescription = (TextView)dialog.findViewById(R.id.tvDescription);
		ImageView imageCross = (ImageView)dialog.findViewById(R.id.imageCross);
		ImageView imageViewArm = (ImageView)dialog.findViewById(R.id.imageViewArm);

		if((from!= null && from.equalsIgnoreCase("ACTIVATE")) || (from!= null && from.equalsIgnoreCase("SUREVIEWACTIVATE"))){
			tvDialogName.setText("Success! Your site is now armed with Pro-Vigil!");
		}
		else if(from!= null && from.equalsIgnoreCase("DEACTIVATE_TIME")){
			tvDialogName.setText("Please choose the time to Disarm the site.");
			tvDescription.setText("");
		}
		else if((from!= null && from.equalsIgnoreCase("DEACTIVATE")) || (from!= null && from.equalsIgnoreCase("SUREVIEWDEACTIVATE"))){
			tvDialogName.setText("Success! Your site is now disarmed with Pro-Vigil!");
		}
		else if(from!= null && from.equalsIgnoreCase("PSA")){
			tvDialogName.setText("Success!");
			tvDescription.setText("");
		}

		imageCross.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		if(!dialog.isShowing()){
			dialog.show();
		}
	}
	/**
	 * Passed unchanged to both getSureViewDeActivateUrl calls in the disarm path.
	 */
	private static final int SELECTED_INDEX = 2;
	/**
	 * Handles both kinds of status reply. For SiteStatusBO the numeric status decides the outcome:
	 * 0 or 4 means armed and switches to disarm mode, 2 shows the error message and disables the
	 * main button, and any other value is treated as disarmed. A non-numeric status makes parseInt
	 * throw out of this method.
	 */
	@Override
	public void statsCallback(Object object) {
		if(object != null ){
			if(object instanceof SiteStatusBO){
				siteStatusBO = (SiteStatusBO) object;
				serverTime = siteStatusBO.getServerTime();
				// serverTime is stored first so that getHourMin can use it. With a null or
				// unparseable serverTime, getHourMin keeps its previous values.
				getHourMin();
				Integer statusCode= Integer.parseInt(siteStatusBO.getStatus());
				currentStatus = statusCode;
				// For example, "4" yields Armed, while "2" yields Disarmed with the button
				// disabled.
				status = statusCode==0 || statusCode==4? "Armed":"Disarmed";
				if(serverTime!= null && serverTime.length()> 0){
					tvSiteStatus.setText("Site is currently "+status);
				}
				if(statusCode ==2 ){
					tvErrorMessage.setTypeface(FontUtility.getInstance(getActivity()).getFont("SEMI_BOLD"));
					tvErrorMessage.setVisibility(View.VISIBLE);
					btnManageAlaram.setEnabled(false);
					btnManageAlaram.setBackgroundColor(getResources().getColor(R.color.grey));
				}else{
					tvErrorMessage.setVisibility(View.GONE);
					btnManageAlaram.setEnabled(true);
					btnManageAlaram.setBackgroundColor(getResources().getColor(R.color.baseColor));
					
				}
				// Code 2 also reaches the else branch below, so it shows arm mode with a disabled
				// button.
				if(statusCode ==0 || statusCode==4 ){
					isArmed = true;
					action = "DEACTIVATE";
					changeSelection(llDisarm,tvDisarmSite,imageDisarm);
					btnManageAlaram.setText("DISARM SITE");
					getHourMin();
					String site = "Site is currently Armed. \n Select a time frame below to disarm your site, and press DISARM SITE.";
					tvSiteStatus.setText(site);
					tvSiteStatus.setTextSize(20);
					
				}else {
					isArmed = false;
					action = "ACTIVATE";
					changeSelection(llArm,tvArmSite,imageArm);
					btnManageAlaram.setText("ARM SITE");
					llDisarm.setOnClickListener(null);
					tvSiteStatus.setTextSize(25);
				
				}

				if(status != null && status.length()> 0){
					tvTime.setText(serverTime);
				}
			}
			else if(object instanceof SureViewSiteStatusBO){
				// Ignored unless the selected site has getSurview() true.
				if(!SitesUtil.getInstance().getSelectedSite().getSurview())
					return;
				SureViewSiteStatusBO siteStatusBO = (SureViewSiteStatusBO) object;
				String status =siteStatusBO.isArmed()?"Armed":"Disarmed" ;
				tvSiteStatus.setText("Site is currently "+status+".");
				if(siteStatusBO.isArmed()){
					action = "DEACTIVATE";
					changeSelection(llDisarm,tvDisarmSite,imageDisarm);
					btnManageAlaram.setText("DISARM SITE");
					getHourMin();
					String site = "Site is currently Armed. \n Select a time frame below to disarm your site, and press DISARM SITE.";
					tvSiteStatus.setText(site);
					tvSiteStatus.setTextSize(20);
				}else{
					action = "ACTIVATE";
					changeSelection(llArm,tvArmSite,imageArm);
					btnManageAlaram.setText("ARM SITE");
					llDisarm.setOnClickListener(null);
					tvSiteStatus.setTextSize(25);
				}
			}
		}
	}

	/**
	 * Opens a TimePickerFragment aimed at the given label and passes timeZoneTextView and
	 * isSelectTime through unchanged. Both pickers use the tag "datePicker".
	 */
	public  void showTimePickerDialog(View v,TextView timeZoneTextView,boolean isSelectTime) {
		TimePickerFragment newFragment = new TimePickerFragment((TextView) v,timeZoneTextView,isSelectTime);
		newFragment.show(getFragmentManager(), "datePicker");
	}

	public void showDatePickerDialog(View v) {
		DatePickerFragment newFragment = new DatePickerFragment((TextView)v);
		newFragment.show(getFragmentManager(), "datePicker");

	}

	/**
	 * Computes the disarm end time as serverTime plus the duration label and stores the hour,
	 * minute and AM/PM that the Deactivate URL reads. It takes the first two characters on each
	 * side of the label's colon, so 01h:55m yields 1 and 55. Any failure, including a null
	 * serverTime before the first status reply, is printed and leaves the previous values in
	 * place.
	 */
	public void getHourMin(){
		try{
			String untilTime = tvUnilTime.getText().toString();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = sdf.parse(serverTime);
			int serverHour = date.getHours();
			int serverMinute = date.getMinutes();

			String hourPart = untilTime.split(":")[0].substring(0,2);
			String minutePart = untilTime.split(":")[1].substring(0,2);

			int untilHours = Integer.parseInt(hourPart);
			int untilMinutes = Integer.parseInt(minutePart);

			// Minutes carry into the hour and the hour wraps past midnight. With server time 22:10,
			// "01h:55m" gives untilHour "0" and untilMin "5". amPm is "PM" from hour 12 on.
			Integer totalHour = serverHour + untilHours + (serverMinute + untilMinutes) / 60;
			Integer totalMinute = serverMinute + untilMinutes;
			// The % 24 and % 60 keep the results in range. For example, 23:50 plus 00h:20m gives
			// totalHour 24, stored as "0", and totalMinute 70, stored as "10", with amPm AM.
			untilHour = totalHour % 24 + "";
			untilMin = totalMinute % 60 + "";
			amPm = totalHour % 24 < 12 ? "AM" : "PM";



		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Converts the duration label to seconds as a string. The disarm path compares the result with
	 * "0" and passes it to the deactivate URL.
	 */
	private String getUntilTimeInSeconds(){
		String untilTime = tvUnilTime.getText().toString();
		String hourPart = untilTime.split(":")[0].substring(0,2);
		String minutePart = untilTime.split(":")[1].substring(0,2);
		int untilMinutesFromHours = Integer.parseInt(hourPart)*60;
		int untilMinutes = Integer.parseInt(minutePart);
		// "01h:30m" becomes 60 + 30 = 90 minutes, returned as "5400". "00h:00m" returns "0".
		// Unlike getHourMin, a badly formatted value throws to the caller.
		return String.valueOf((untilMinutesFromHours+untilMinutes)*60);
	}
	/**
	 * Routes HTTP replies by the type given when each request was sent. Replies flagged as errors,
	 * and types it does not know, do nothing. Activate and Deactivate replies are parsed as
	 * ActionResponseBO; on a "success" response they switch the screen to the opposite mode and
	 * then show the success dialog. Any exception is only printed.
	 */
	@Override
	public void reponseCallback(Object object) {
		try{
		if(object != null && object instanceof HttpResponse ){
			HttpResponse httpResponse  = (HttpResponse) object;
			if(!httpResponse.isError()){
				String type = httpResponse.getType();
				if(type!= null && type.equalsIgnoreCase("PSA")){
					showResponseDialog(type);
				}else if(type!= null && (type.equalsIgnoreCase("Activate") || type.equalsIgnoreCase("Deactivate"))){
					String response = httpResponse.getResponseString();
					ActionResponseBO actionResponseBO = null;
					if(response!= null && response.length()> 0){
						actionResponseBO = (ActionResponseBO) JsonUtil.getInstance().fromJson(response, ActionResponseBO.class);
					}
					// Any response other than "success", compared case-insensitively, changes
					// nothing and shows nothing.
					if(actionResponseBO.getResponse()!= null && actionResponseBO.getResponse().equalsIgnoreCase("success")){
						// Flips rather than sets, so the result depends on isArmed matching the
						// state before the request. With isArmed false, a successful Activate
						// makes it true and shows disarm mode.
						isArmed = !isArmed;
						status =isArmed? "Armed":"Disarmed";
						if(serverTime != null && serverTime.length()> 0){
							tvSiteStatus.setText("Site is currently "+status);
						}
						if(!isArmed){
							action = "ACTIVATE";
							changeSelection(llArm,tvArmSite,imageArm);
							btnManageAlaram.setText("ARM SITE");
							llDisarm.setOnClickListener(null);
							tvSiteStatus.setTextSize(25);
						
						}
						else{
							action = "DEACTIVATE";
							changeSelection(llDisarm,tvDisarmSite,imageDisarm);
							btnManageAlaram.setText("DISARM SITE");
							getHourMin();
							String site = "Site is currently Armed. \n Select a time frame below to disarm your site, and press DISARM SITE.";
							tvSiteStatus.setText(site);
							tvSiteStatus.setTextSize(20);
						}
						showResponseDialog(type);
					}
				}else if(type!= null && (type.equalsIgnoreCase("SureViewActivate") || type.equalsIgnoreCase("SureViewDeactivate"))){
					// For sites whose getSurview() is false, replies of these types are dropped,
					// including the extra SureViewActivate and SureViewDeactivate sent alongside
					// their main requests.
					if(!SitesUtil.getInstance().getSelectedSite().getSurview())
						return;
					String response = httpResponse.getResponseString();
					SureViewActionResponseBO sureBO = null;
					if(response!= null && response.length()> 0){
						sureBO = (SureViewActionResponseBO) JsonUtil.getInstance().fromJson(response, SureViewActionResponseBO.class);
					}
					// An empty body leaves sureBO null, which throws here in the same way. Local
					// state is never toggled on this path. A matching true flag only re-queries
					// status and shows the success dialog, and the UI is updated in statsCallback.
					if((type.equalsIgnoreCase("SureViewActivate") && sureBO.isGroupArm_JSONResult())
							|| (type.equalsIgnoreCase("SureViewDeactivate") && sureBO.isGroupDisarm_JSONResult())){
						new SureViewSiteStatusAsyncTask(getActivity(), this).execute();
						showResponseDialog(type);
					}
				}
			}
		}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void reponseNotifyCallback(Object responseObject) {

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Shows a message that cannot be cancelled, with one positive button, then styles its text and
	 * button. show() must come before findViewById and getButton, because an AlertDialog builds
	 * its views only when shown and those calls return null before that.
	 */
	public void showMessageDialog(String message){
		final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity()).setMessage(message).setCancelable(false).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog alertDialog = alertDialogBuilder.show();
		TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
		Typeface lightTypeface = FontUtility.getInstance(getActivity()).getFont("LIGHT");
		Typeface bold = FontUtility.getInstance(getActivity()).getFont("BOLD");
		textView.setTypeface(lightTypeface);
		textView.setTextColor(getResources().getColor(R.color.name_color));
		Button b = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
		b.setTypeface(bold);
		b.setTextColor(getResources().getColor(R.color.baseColor));
	}
}
