package com.meldelia.levelup.ui.callback;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;

/**
 * An abstract worker callback that implements {@link Parcelable}.
 * 
 * @param <T> the type of data that the task will be operating on and the return type of the task
 */
public abstract class AbstractParcelableLevelUpWorkerCallback<T extends Parcelable> implements
        RequestCallback<T> {

    /**
     * Description Without Any Special Marshalling.
     */
    @Override
    public int describeContents() {
        // No file descriptors or other special objects are written, so this is always 0.
        return 0;
    }

    /**
     * Write No Data to the Parcel.
     */
    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        // Do nothing
    }

    /**
     * {@link Creator} class that constructs new instances of all subclasses.
     * 
     * @param <T> {@link RequestCallback} subclass type.
     */
    static final class ParcelCreator<T extends RequestCallback<?>> implements Creator<T> {

        /**
         * {@link AbstractParcelableLevelUpWorkerCallback} class type, for instantiation during
         * {@link #createFromParcel(Parcel)}.
         */
        private final Class<T> creatorClass;

        /**
         * Constructor reference, for instantiation during {@link #createFromParcel(Parcel)}.
         */
        private final Constructor<T> parcelConstructor;

        /**
         * @param callbackClass class type of the subclass.
         */
        private ParcelCreator(final Class<T> callbackClass) {
            // This runs when a subclass's static CREATOR field is initialized. A missing or
            // non-public Parcel constructor therefore fails when the class loads, not at the first
            // unparcel.
            creatorClass = callbackClass;

            try {
                // Only a constructor declared on this exact class and taking a single Parcel is
                // found. A constructor inherited from a superclass does not count.
                parcelConstructor = callbackClass.getDeclaredConstructor(Parcel.class);
            } catch (final NoSuchMethodException e) {
                throw new RuntimeException(creatorClass.getName()
                        + " must declare a public Parcel constructor.", e);
            }

            /*
             * Make the constructor callable through reflection.
             */
            parcelConstructor.setAccessible(true);

            // The lookup above also finds private and protected constructors, so public must be
            // checked separately.
            if (!Modifier.isPublic(parcelConstructor.getModifiers())) {
                throw new RuntimeException(creatorClass.getName()
                        + " must declare a public Parcel constructor.");
            }

            if (!parcelConstructor.isAccessible()) {
                throw new RuntimeException(creatorClass.getName()
                        + " must declare an accessible Parcel constructor.");
            }
        }

        /**
         * @param in Parcel to read the data from.
         * @return a new subclass of the AbstractParcelableLevelUpWorkerCallback.
         */
        private T instantiate(final Parcel in) {
            try {
                // Any reflection failure is rethrown unchecked with the original as its cause.
                // This includes an exception thrown inside the subclass constructor.
                return parcelConstructor.newInstance(in);
            } catch (final IllegalAccessException e) {
                throw new RuntimeException(e);
            } catch (final IllegalArgumentException e) {
                throw new RuntimeException(e);
            } catch (final InstantiationException e) {
                throw new RuntimeException(e);
            } catch (final InvocationTargetException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public T createFromParcel(final Parcel in) {
            return instantiate(in);
        }

        @SuppressWarnings("unchecked")
        @Override
        public T[] newArray(final int size) {
            // The array is created with the concrete subclass type, so the cast to T[] holds at
            // runtime. A size of 0 gives an empty array.
            return (T[]) Array.newInstance(creatorClass, size);
        }
    }

    protected AbstractParcelableLevelUpWorkerCallback() {
        // Emtpy.
    }

    /**
     * Behaves like the no-arg constructor; the byte value is ignored.
     */
    protected AbstractParcelableLevelUpWorkerCallback(final byte b) {
        // Empty.
    }

    /**
     * Create a new {@link Creator}.
     * 
     * @param <T> the subclass for which we need to build a Creator.
     * @param callbackClass class type of the subclass for which we need to build a Creator.
     * @return the new {@link Creator}.
     */
    public static <T extends RequestCallback<?>> Parcelable.Creator<T> newCreator(
            final Class<T> callbackClass) {
        // Each call builds a new creator and repeats the constructor checks.
        return new ParcelCreator<T>(callbackClass);
    }

}
