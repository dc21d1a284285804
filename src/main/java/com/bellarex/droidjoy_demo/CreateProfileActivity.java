package com.bellarex.droidjoy_demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bellarex.droidjoy_demo.enumeration.IntentMsg;
import com.bellarex.droidjoy_demo.enumeration.ProfileType;
import com.bellarex.droidjoy_demo.gui.ProfileAdapter;
import com.bellarex.droidjoy_demo.preference.PreferenceManager;
import com.markrein.tools.R;

import java.util.ArrayList;

public class CreateProfileActivity extends TemplateActivity {

  /**
   * Variables
   */
  //components
  //list view for choosing template
  private ListView                 profileListView;
  ProfileAdapter<String>     profileAdapter;

  //layout
  private LinearLayout              chooseTemplateLayout;
  private LinearLayout              createNewLayout;
  //buttons
  private Button                   newProfileButton;
  private Button                   cancelButton;
  private Button                   createButton;
  //edit texts
  EditText                  profileNameEdit;
  //text views
  private TextView                  profileHintHeading;
  //listener
  private AdapterView.OnItemClickListener        profileItemClickListener;
  private View.OnClickListener                   newProfileListener;
  private View.OnClickListener                   cancelListener;
  private View.OnClickListener                   createListener;
  //others
  String templateName    = "";
  ProfileType             profileType = ProfileType.NEW;

  public CreateProfileActivity() {
    //click lister
    this.profileItemClickListener     = new ProfileItemClickListener(this);
    this.newProfileListener           = new NewProfileClickListener(this);
    this.cancelListener               = new CreateProfileClickListener(this);
    this.createListener               = new CreateProfileConfirmListener(this);
  }

  /**
   * Functions
   */
  final void setHintText(String hintText){
    profileHintHeading.setText(hintText);
  }

  /**
   * Template labels go in before the saved profile names, so the adapter holds both, and both take
   * part in the uniqueness check.
   */
  private void addTemplates(){
    //standard template
    profileAdapter.add(getResources().getString(R.string.standardTemplate));
    //shooter template
    profileAdapter.add(getResources().getString(R.string.shooterTemplate));
    //jump template
    profileAdapter.add(getResources().getString(R.string.jumpTemplate));
    //racing template
    profileAdapter.add(getResources().getString(R.string.racingTemplate));
    //lite profiles
    profileAdapter.add(getResources().getString(R.string.liteProfile1));
    profileAdapter.add(getResources().getString(R.string.liteProfile2));
    profileAdapter.add(getResources().getString(R.string.liteProfile3));
  }

  /**
   * Close this activity
   * @param name given to new profile
   * @param type of the new profile
   */
  final void finishWithResult(String name, ProfileType type){
    // profileType is not read here. The caller passes the type, and TEMPLATE_NAME is
    // whatever templateName currently holds, empty if no template was picked.
    Intent intent = new Intent();
    intent.putExtra(IntentMsg.PROFILE_TYPE.toString(), type);
    intent.putExtra(IntentMsg.PROFILE_NAME.toString(), name);
    intent.putExtra(IntentMsg.TEMPLATE_NAME.toString(), templateName);
    setResult(Activity.RESULT_OK, intent);
    finish();
  }

  private void loadProfileNames(){
    //get all profile names
    PreferenceManager preferenceManager = PreferenceManager.getInstance(getApplicationContext());
    profileAdapter.addAll(preferenceManager.profileNameModel.getProfileNameList());
  }

  final void resetProfileType(){
    profileType = ProfileType.NEW; //will reset to normal profile type
    templateName = "";
  }

  /**
   * A name needs 1 to 15 characters; whitespace-only names pass.
   */
  final boolean isValidName(String name){
    return !name.isEmpty() && (name.length() <= 15);
  }

  /**
   * If the new profile name is unique
   * @param name of new profile
   * @return true if unique
   */
  final boolean isNameUnique(String name){
    //check is profile name is already in use
    for(int i = 0; i < profileAdapter.getCount(); i++)
      if(name.toLowerCase().equals(profileAdapter.getProfile(i).toLowerCase()))
        return false;
    return true;
  }

  final void showTemplateChooser(){
    createNewLayout.setVisibility(View.GONE);
    chooseTemplateLayout.setVisibility(View.VISIBLE);
  }

  final void showCreateNewLayout(){
    chooseTemplateLayout.setVisibility(View.GONE);
    createNewLayout.setVisibility(View.VISIBLE);
  }

  /**
   * Android life-cycle functions
   */
  @Override
  protected void onCreate(Bundle savedInstanceState){
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_create_profile);
    //make this activity only closable due to result from intent
    setFinishOnTouchOutside(false);
    //load profile list view
    profileListView                           = findViewById(R.id.profileListView);
    profileAdapter                            = new ProfileAdapter<>(this, R.layout.profile_row, new ArrayList<String>());
    profileListView.setAdapter(profileAdapter);
    profileListView.setOnItemClickListener(profileItemClickListener);
    //layouts
    chooseTemplateLayout  = findViewById(R.id.chooseTemplateLayout);
    createNewLayout       = findViewById(R.id.createNewLayout);
    //text views
    profileHintHeading        = findViewById(R.id.textViewProfileHintHeading);
    //edit texts
    profileNameEdit           = findViewById(R.id.editTextProfileName);
    //buttons
    newProfileButton          = findViewById(R.id.btnNewProfile);
    newProfileButton.setOnClickListener(newProfileListener);
    cancelButton              = findViewById(R.id.btnNewProfileCancel);
    cancelButton.setOnClickListener(cancelListener);
    createButton              = findViewById(R.id.btnNewProfileCreate);
    createButton.setOnClickListener(createListener);
    //add templates and profile names
    addTemplates();
    loadProfileNames();
    initTemplates();
  }

}
