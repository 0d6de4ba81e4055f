package cn.com.talletia.android.filestorage;

/**
 * An object that can be written to a file as bytes.
 */
public interface Storable {

    byte[] getBytes();
}
