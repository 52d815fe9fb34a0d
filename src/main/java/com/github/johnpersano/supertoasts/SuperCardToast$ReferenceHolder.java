/*
 * Flattens a card toast's settings into an Android Parcel and rebuilds them from it. writeToParcel
 * and the Parcel constructor walk the same field order, and CREATOR is the entry point Android
 * uses to call that constructor. Enum values are stored as ordinals and restored by indexing
 * values(), so reordering ToastType, ToastPosition or ToastAnimation changes what earlier data
 * decodes to. The optional button block and the presence-flagged icon pair make the layout
 * variable, and isClickable sits between priority and isRtl, so any new field must go in the
 * matching spot in both methods.
 */
package com.github.johnpersano.supertoasts;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds the properties of a SuperCardToast as a Parcelable.
 */
class SuperCardToast$ReferenceHolder implements Parcelable {

	// Constructor for the ReferenceHolder
	public SuperCardToast$ReferenceHolder(final Parcel in) {

		type = ToastType.values()[in.readInt()];

		if (type == ToastType.BUTTON) {

			buttonText = in.readString();
			buttonTextSize = in.readFloat();
			buttonTextColor = in.readInt();
			buttonBackgroundColor = in.readInt();
			buttonIconResId = in.readInt();
			buttonPadding = in.readInt();
			buttonTag = in.readString();
			// The extra is rebuilt with this class's loader, which must be able to load whatever
			// Parcelable type was written.
			buttonExtra = in.readParcelable(SuperCardToast$ReferenceHolder.class.getClassLoader());

		}

		// Mirrors the write side: the icon id and position follow only when this byte is nonzero.
		final boolean hasIcon = in.readByte() != 0;

		if (hasIcon) {

			iconResId = in.readInt();
			iconPosition = ToastPosition.values()[in.readInt()];

		}

		message = in.readString();
		animationType = ToastAnimation.values()[in.readInt()];
		tag = in.readString();
		duration = in.readInt();
		backgroundColor = in.readInt();
		textColor = in.readInt();
		textSize = in.readFloat();
		isDismissible = in.readByte() != 0;
		priority = in.readInt();
		// isClickable is read before isRtl because writeToParcel writes them in that order.
		isClickable = in.readByte() != 0;
		isRtl = in.readByte() != 0;

	}

	@Override
	public int describeContents() {
		// Returns 0, so no file descriptors are flagged in the contents.
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {

		dest.writeInt(type.ordinal());

		if (type == ToastType.BUTTON) {

			dest.writeString(buttonText);
			dest.writeFloat(buttonTextSize);
			dest.writeInt(buttonTextColor);
			dest.writeInt(buttonBackgroundColor);
			dest.writeInt(buttonIconResId);
			dest.writeInt(buttonPadding);
			dest.writeString(buttonTag);
			dest.writeParcelable(buttonExtra, 0);

		}

		if ((iconResId != 0) && (iconPosition != null)) {

			dest.writeByte((byte) 1);
			dest.writeInt(iconResId);
			dest.writeInt(iconPosition.ordinal());

		} else {

			dest.writeByte((byte) 0);

		}

		dest.writeString(message);
		dest.writeInt(animationType.ordinal());
		dest.writeString(tag);
		dest.writeInt(duration);
		dest.writeInt(backgroundColor);
		dest.writeInt(textColor);
		dest.writeFloat(textSize);
		dest.writeByte((byte) (isDismissible ? 1 : 0));
		dest.writeInt(priority);
		dest.writeByte((byte) (isClickable ? 1 : 0));
		dest.writeByte((byte) (isRtl ? 1 : 0));

	}

	public static final Creator CREATOR = new Creator() {

		@Override
		public SuperCardToast$ReferenceHolder createFromParcel(final Parcel in) {
			return new SuperCardToast$ReferenceHolder(in);
		}

		@Override
		public SuperCardToast$ReferenceHolder[] newArray(final int size) {
			return new SuperCardToast$ReferenceHolder[size];
		}
	};

	ToastType type;
	String buttonText;
	float buttonTextSize;
	int buttonTextColor;
	int buttonBackgroundColor;
	int buttonIconResId;
	int buttonPadding;
	String buttonTag;
	Parcelable buttonExtra;
	int iconResId;
	ToastPosition iconPosition;
	String message;
	ToastAnimation animationType;
	String tag;
	int duration;
	int backgroundColor;
	int textColor;
	float textSize;
	boolean isDismissible;
	int priority;
	boolean isClickable;
	boolean isRtl;

}
