package cn.com.talletia.android.appupdate.service;

import androidx.core.content.FileProvider;

/**
 * FileProvider of the downloaded update APKs (authority "&lt;package&gt;.updateFileProvider"),
 * a class of its own so that it doesn't clash with the app's other FileProvider.
 */
public class UpdateFileProvider extends FileProvider {
}
