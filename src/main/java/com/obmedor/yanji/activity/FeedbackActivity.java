/*
 * Collects feedback text and a contact email, checks them and posts them to a server. Static
 * accessors that take an instance give the separate watcher, handler, listener and callback
 * classes it creates access to its views, its progress dialog, its handler, validation and the
 * submit step. The contact field is prefilled from the last stored contact or, if that is empty,
 * from a configured default.
 */
package com.obmedor.yanji.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obmedor.ABenchMark.JNILIB;
import com.obmedor.Utility.widget.CommonTitleView;
import com.obmedor.yanji.R;

import java.util.HashMap;

import unnamed.Analytics;
import unnamed.AppConfig;
import unnamed.BaseActivity;
import unnamed.Logs;
import unnamed.EmailValidator;
import unnamed.FeedbackFinishHandler;
import unnamed.FeedbackResultCallback;
import unnamed.FeedbackSubmitListener;
import unnamed.FeedbackTextWatcher;
import unnamed.FeedbackTouchListener;
import unnamed.Preferences;
import unnamed.PostRequest;
import unnamed.ResultResponse;
import unnamed.ToastUtils;
import unnamed.TitleMode;
import unnamed.TitleModeBuilder;

public class FeedbackActivity extends  BaseActivity{
	private EditText feedbackContent;
	private EditText contactEdit;
	private TextView counterView;
	private TextWatcher textWatcher;
	private ProgressDialog progressDialog;
	private Handler handler;
	/**
	 * Upper limit shown by the counter, which starts as "0/200".
	 */
	private final int maxLength = 200;
	private Context context = this;
	/**
	 * The watcher and handler are built in the constructor, before onCreate, so they already exist
	 * when onCreate attaches the watcher.
	 */
	public FeedbackActivity(){
		textWatcher = new FeedbackTextWatcher(this);
		handler = new FeedbackFinishHandler(this);
	}
	public static Context getContext(FeedbackActivity fActivity){
		return fActivity.context;
	}
	public static EditText getFeedbackContent(FeedbackActivity fActivity){
		return fActivity.feedbackContent;
	}
	public static EditText getContactEdit(FeedbackActivity fActivity){
		return fActivity.contactEdit;
	}
	public static TextView getCounterView(FeedbackActivity fActivity){
		return fActivity.counterView;
	}
	public static void setProgressDialog(FeedbackActivity fActivity, ProgressDialog progressDialog){
		fActivity.progressDialog = progressDialog;
	}
	public static ProgressDialog getProgressDialog(FeedbackActivity fActivity){
		return fActivity.progressDialog;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		Analytics.getInstance(context).trackPage("_feedback_y");
		CommonTitleView titleView = (CommonTitleView)findViewById(R.id.title_layout);
        Resources r = getResources();
        TitleMode mode = new TitleModeBuilder().setTitle(r.getString(R.string.feedback)).setBackListener(backListener).build();  
        titleView.setMode(mode);
        feedbackContent = (EditText)this.findViewById(R.id.feedback_content_edit);
        feedbackContent.requestFocus();
        contactEdit = (EditText)this.findViewById(R.id.contact_edit);
        counterView = (TextView)this.findViewById(R.id.edit_counter);
        counterView.setText("0/" + maxLength);
        feedbackContent.addTextChangedListener(textWatcher);
        // The contact stored under last_feedback_contact takes priority, and
        // AppConfig.defaultContact is used only when that is empty; the cursor goes to the end of
        // whichever text is set.
        String contact = ToastUtils.getStringPref(this, "last_feedback_contact", "");
        if(!TextUtils.isEmpty(contact)){
        	contactEdit.setText(contact);
        	contactEdit.setSelection(contact.length());
        }else if(!TextUtils.isEmpty(AppConfig.defaultContact)){
        	contactEdit.setText(AppConfig.defaultContact);
        	contactEdit.setSelection(AppConfig.defaultContact.length());
        }
        this.findViewById(R.id.submit_btn).setOnClickListener(new FeedbackSubmitListener(this));
        FeedbackTouchListener touchListener = new FeedbackTouchListener(this);
        touchListener.setActivity(this);
        this.findViewById(R.id.feedback_scroll_view).setOnTouchListener(touchListener);
	}
	public static Handler getHandler(FeedbackActivity fActivity){
		return fActivity.handler;
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Hides the soft keyboard for the focused view whenever the screen is paused.
		ToastUtils.hideKeyboard(this, this.getCurrentFocus());
	}
	public static void submitFeedback(FeedbackActivity fActivity, String contact, String content){
		fActivity.postFeedback(contact, content);
	}
	/**
	 * Builds the email, feedback (these two URL-encoded) and int5 (the stored nid) fields into one
	 * form string, passes it through JNILIB.getData, and sends the result as the single gpv field.
	 */
	private void postFeedback(String contact, String content) {
		String nid = Preferences.getString(context, "nid");
		StringBuilder postSB = new StringBuilder();
		postSB.append("email=").append(Uri.encode(contact)).append("&").append("feedback=")
				.append(Uri.encode(content)).append("&").append("int5=").append(nid);
		Logs.debug("FeedBackActivity-requestURL", "feedbackrequestURL="+postSB);
		String encodeStr = JNILIB.getData(postSB.toString(), "");
		Logs.debug("FeedbackActivity-submitFeedback", "encodeStr="+encodeStr);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("gpv", encodeStr);
		// The request carries the single gpv field, and FeedbackResultCallback receives its
		// outcome; the other arguments are passed to PostRequest as shown.
		PostRequest request = new PostRequest(this, "http://api.example/proMoudule/index.php?action=modelVerify2.0&data=1&act=feedback", new ResultResponse(), map, false, 1);
		request.setResponseCallback(new FeedbackResultCallback(this));
		request.execute();
	}
	/**
	 * Returns false after moving focus to the first bad field, so callers can skip sending.
	 */
	public static boolean isInputValid(FeedbackActivity fActivity, String contact, String content){
		return fActivity.validateFields(contact, content);
	}
	/**
	 * Checks run in order and stop at the first failure. Empty content scrolls to and focuses the
	 * content box, with no toast. Empty contact shows the email_null toast, and a contact that
	 * EmailValidator rejects shows email_format_wrong. In both contact cases the contact box gets
	 * focus.
	 */
	private boolean validateFields(String contact, String content){
        if(TextUtils.isEmpty(content)){
        	ScrollView view = (ScrollView) this.findViewById(R.id.feedback_scroll_view);
        	view.smoothScrollTo(feedbackContent.getLeft(), feedbackContent.getTop());
        	feedbackContent.requestFocus();
        	return false;
        }
        if(TextUtils.isEmpty(contact)){
        	ToastUtils.show(this, R.string.email_null, 1000);
        	contactEdit.requestFocus();
        	return false;
        }else if(!EmailValidator.isValid(contact)){
        	contactEdit.requestFocus();
    		ToastUtils.show(this, R.string.email_format_wrong, 1000);
    		return false;
    	}
        return true;
	}
}
