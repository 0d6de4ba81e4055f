package com.talletia.truemeet.app.init;

/**
 * First-run guide that WelcomeActivity opens while "is_first_use" is set: the server set-up
 * wizard, which clears that flag and goes on to the login screen.
 */
public class GuidanceActivity extends ServerSettingGuidanceActivity {
}
