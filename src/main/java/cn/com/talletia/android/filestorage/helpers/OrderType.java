package cn.com.talletia.android.filestorage.helpers;

import java.io.File;
import java.util.Comparator;

/**
 * Order of the files returned by Storage.getFiles(path, OrderType).
 */
public enum OrderType {
    /** by name, A to Z */
    NAME(new Comparator<File>() {
        @Override
        public int compare(File f1, File f2) {
            return f1.getName().compareToIgnoreCase(f2.getName());
        }
    }),
    /** by last change, oldest first */
    DATE(new Comparator<File>() {
        @Override
        public int compare(File f1, File f2) {
            return Long.compare(f1.lastModified(), f2.lastModified());
        }
    }),
    /** by length, smallest first */
    SIZE(new Comparator<File>() {
        @Override
        public int compare(File f1, File f2) {
            return Long.compare(f1.length(), f2.length());
        }
    });

    private final Comparator<File> comparator;

    OrderType(Comparator<File> comparator) {
        this.comparator = comparator;
    }

    public Comparator<File> getComparator() {
        return comparator;
    }
}
