/*
 * Edits the description of the photo passed in under "photo". The description and update time are
 * shown, editing is locked for contest photos, and the submit button stays dimmed and disabled
 * while the field is empty. Submitting sends the unique id and the new text through
 * PhotoInformationMapper. When the request completes, the listener stores the text on the photo
 * and hands the photo to MainActivity through PhotoInformationToMainCommunicator, which onAttach
 * sets.
 */
package com.sydelin.virtualsignage.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.interfaces.PhotoInformationToMainCommunicator;
import com.sydelin.virtualsignage.mappers.PhotoInformationMapper;
import com.sydelin.virtualsignage.pojo.MyPhotos;
import com.sydelin.virtualsignage.ui.activities.MainActivity;
import com.sydelin.virtualsignage.utils.BaseFragment;
import com.sydelin.virtualsignage.utils.Navigator;

public class MyProfilePhotoInformationFragment extends BaseFragment implements View.OnClickListener{
	
	private ImageButton closeBtn,submitButton;
	private TextView dateTextView;
	private EditText descriptionEditText;
	private MyPhotos mPhoto;
	private PhotoInformationToMainCommunicator mPhotoInformationToMainCommunicator;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		Bundle bundle = getArguments();
		// Without a photo the back stack is popped, but the layout is still inflated and returned.
		if (bundle.containsKey("photo")) {
			mPhoto = bundle.getParcelable("photo");
		}else{
			Navigator.popBackStackFragment(getActivity());
		}
		return inflater.inflate(R.layout.new_fragment_my_profile_photo_information, container, false);
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initializeTopBar(view);
		initializeViews(view);
		// Listeners are attached before setData, so when setData writes a non-empty description
		// the watcher enables submit at once.
		setListeners();
		setData();
	}
	
	private void setData(){
		
	   	if(mPhoto.getDescription() != null){
    		// A null description, an empty one and the literal text "null" all show as an empty
    		// field.
    		if(mPhoto.getDescription().equals("")||mPhoto.getDescription().equals("null")){
    			descriptionEditText.setText("");
    		}else{
    			descriptionEditText.setText(""+mPhoto.getDescription());
    		}
    	}else{
    		descriptionEditText.setText("");
    	}

    	dateTextView.setText(mPhoto.getUpdatedTime());
    	
    	// A contest value of 1 locks the field; any other value, including 0, allows editing.
    	if(mPhoto.getContest()!=1){
    		descriptionEditText.setEnabled(true);
    		descriptionEditText.setClickable(true);
    	}else{
    		descriptionEditText.setEnabled(false);
    		descriptionEditText.setClickable(false);
    	}
    	

	}

	private void setListeners(){
		descriptionEditText.addTextChangedListener(mDescriptionTextWatcher);
		closeBtn.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}
	
	
	
	
	private void initializeViews(View view){
		closeBtn = (ImageButton)view.findViewById(R.id.photos_information_screen_close_image_button);
		dateTextView = (TextView)view.findViewById(R.id.photos_information_screen_update_text_view);
		descriptionEditText =(EditText)view.findViewById(R.id.photos_information_screen_description_text_view);
		submitButton = (ImageButton)view.findViewById(R.id.photos_information_screen_submit_button);
		// The button starts disabled at alpha 75 of 255; the watcher switches it between 75 and
		// 225 as the text empties or fills.
		submitButton.getBackground().setAlpha(75);
		submitButton.setEnabled(false);
		submitButton.setClickable(false);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		setBackgroundImages();
		setGameIconVisibility();
		setBottomLayoutVisibility(View.VISIBLE);
		setFragmentTitle(getString(R.string.my_photos));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.photos_information_screen_submit_button:
			hideSoftKeyboard();
			// The contest check is repeated here, so a contest photo only gets an alert and no
			// request is sent.
			if(mPhoto.getContest()!=1){
				PhotoInformationMapper mPhotoInformationMapper =new PhotoInformationMapper(getActivity());
				// The text is sent as typed, without trimming, so a description of only spaces
				// counts as non-empty and can be submitted.
				mPhotoInformationMapper.updatePhotoInformation(mPhoto.getUniqueId(), descriptionEditText.getText().toString(), mPhotoInformationListener);
			}else{
				MyApplication.getInstance().showAlert(getString(R.string.my_profile_photo_contest_alert));
			}
			break;
		case R.id.photos_information_screen_close_image_button:
			hideSoftKeyboard();
			Navigator.popBackStackFragment(getActivity());
			break;

		default:
			break;
		}
	}
	
	private TextWatcher mDescriptionTextWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
        	// Only emptiness is checked: one character enables submit, and deleting the last one
        	// disables it again.
        	if(s.length()==0){
        		submitButton.getBackground().setAlpha(75);
        		submitButton.setEnabled(false);
        		submitButton.setClickable(false);
        	}else{
        		submitButton.getBackground().setAlpha(225);
        		submitButton.setEnabled(true);
        		submitButton.setClickable(true);
        	}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};
	
	private PhotoInformationMapper.PhotoInformationListener mPhotoInformationListener =new PhotoInformationMapper.PhotoInformationListener() {

		@Override
		public void onTaskCompleted() {
			// The text is read from the field again at completion, and the updated photo is then
			// passed to MainActivity.
			mPhoto.setDescription(descriptionEditText.getText().toString());
			mPhotoInformationToMainCommunicator.descriptionUpdated(mPhoto);
		}
	};
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The cast requires MainActivity as host; the assignment compiles only because the
		// activity implements PhotoInformationToMainCommunicator.
		mPhotoInformationToMainCommunicator = ((MainActivity)context);
	}

}
