package com.talletia.truemeet.app.img;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * Saved view state holding the animation metadata of the {@link GifDrawable}s of a view.
 *
 */
class GifViewSavedState extends View.BaseSavedState {

	/** The metadata of the drawable(s). */
	final long[][] mStates;

	/**
	 * Creates the state from the given drawables; entries for non-GIF drawables stay null.
	 */
	GifViewSavedState(Parcelable parcelable, Drawable... drawables) {
		super(parcelable);
		mStates = new long[drawables.length][];
		for (int i = 0; i < drawables.length; i++) {
			Drawable drawable = drawables[i];
			if (drawable instanceof GifDrawable) {
				mStates[i] = ((GifDrawable) drawable).mNativeInfoHandle.getSavedState();
			} else {
				mStates[i] = null;
			}
		}
	}

	/**
	 * Constructor called from {@link #CREATOR}
	 */
	private GifViewSavedState(Parcel source) {
		super(source);
		// Reads must match writeToParcel's order: count first, then one array per entry. Entries
		// written as null come back null from createLongArray.
		mStates = new long[source.readInt()][];
		for (int i = 0; i < mStates.length; i++) {
			mStates[i] = source.createLongArray();
		}
	}

	/**
	 * Single-drawable form. The state sits at index 0, so restore with index 0.
	 */
	public GifViewSavedState(Parcelable parcelable, long[] state) {
		super(parcelable);
		mStates = new long[1][];
		mStates[0] = state;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// The count goes first so the parcel constructor knows how many arrays follow.
		dest.writeInt(mStates.length);
		for (long[] state : mStates) {
			dest.writeLongArray(state);
		}
	}

	/**
	 * Restore the given drawable.
	 *
	 * @param drawable
	 *            the drawable to be restored
	 * @param index
	 *            the index of the saved state to use
	 */
	void restoreState(Drawable drawable, int index) {
		// A null entry means that drawable was not a GifDrawable when saved. index must be below
		// mStates.length.
		if (mStates[index] == null || !(drawable instanceof GifDrawable)) {
			return;
		}
		GifDrawable gifDrawable = (GifDrawable) drawable;
		// Restoring yields a new native handle, and the animation restarts from it.
		long newNativeInfoHandle = gifDrawable.mNativeInfoHandle.restoreSavedState(mStates[index], gifDrawable.mBuffer);
		gifDrawable.startAnimation(newNativeInfoHandle);
	}

	/**
	 * Creates {@link GifViewSavedState} from a {@link Parcel}
	 */
	public static final Parcelable.Creator<GifViewSavedState> CREATOR = new Parcelable.Creator<GifViewSavedState>() {

		/**
		 * Creates {@link GifViewSavedState} from a {@link Parcel}
		 *
		 * @param source
		 *            the parcel to create from
		 * @return the new state
		 */
		@Override
		public GifViewSavedState createFromParcel(Parcel source) {
			return new GifViewSavedState(source);
		}

		/**
		 * Creates an array of {@link GifViewSavedState}.
		 */
		@Override
		public GifViewSavedState[] newArray(int size) {
			return new GifViewSavedState[size];
		}

	};

}
