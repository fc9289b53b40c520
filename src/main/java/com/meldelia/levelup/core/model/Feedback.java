/*
 * Immutable answer to one feedback question: an optional comment, the question text and an integer
 * rating, with equals, hashCode and toString covering all three. Unlike most of the model classes
 * here, it is not Parcelable, so it cannot be passed directly in an Android Bundle or Intent.
 */
package com.meldelia.levelup.core.model;

import android.support.annotation.Nullable;
import com.meldelia.levelup.core.annotation.TypeMarker;

/**
 * Feedback on an order.
 */
@TypeMarker("feedback")
public final class Feedback {
    @Nullable
    private final String comment;
    private final String questionText;
    private final int rating;

    @Nullable
    public String getComment() {
        return this.comment;
    }
    public String getQuestionText() {
        return this.questionText;
    }
    public int getRating() {
        return this.rating;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof Feedback)) return false;
        final Feedback other = (Feedback) o;
        // Rating is compared first as a cheap primitive check. The comment and question text are
        // then compared so that two nulls match each other.
        if (this.getRating() != other.getRating()) return false;
        final Object this$comment = this.getComment();
        final Object other$comment = other.getComment();
        if (this$comment == null ? other$comment != null : !this$comment.equals(other$comment)) return false;
        final Object this$questionText = this.getQuestionText();
        final Object other$questionText = other.getQuestionText();
        if (this$questionText == null ? other$questionText != null : !this$questionText.equals(other$questionText)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        // The rating is added as its raw int value, so for a rating of 5 the result becomes 1 * 59
        // + 5 = 64 before the strings are mixed in.
        result = result * PRIME + this.getRating();
        final Object $comment = this.getComment();
        result = result * PRIME + ($comment == null ? 43 : $comment.hashCode());
        final Object $questionText = this.getQuestionText();
        result = result * PRIME + ($questionText == null ? 43 : $questionText.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "Feedback(comment=" + this.getComment() + ", questionText=" + this.getQuestionText() + ", rating=" + this.getRating() + ")";
    }
    /**
     * Stores the values without a range check, so any int rating and a null question are accepted.
     */
    public Feedback(@Nullable final String comment, final String questionText, final int rating) {
        this.comment = comment;
        this.questionText = questionText;
        this.rating = rating;
    }
}
