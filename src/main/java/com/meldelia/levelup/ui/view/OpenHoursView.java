package com.meldelia.levelup.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldelia.levelup.core.model.hours.DayHours;
import com.meldelia.levelup.core.model.hours.HourRange;
import com.meldelia.levelup.core.model.hours.OpenHours;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.LayoutUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A view to show opening hours.
 */
public class OpenHoursView extends RelativeLayout {

    /**
     * The container for the days.
     */
    private LinearLayout dayContainer;

    /**
     * The view to hold unstructured text hours.
     */
    private TextView hoursText;

    public OpenHoursView(final Context context) {
        super(context);
        initViews();
    }

    public OpenHoursView(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews();
    }

    /**
     * Handle common initialization, such as inflating the layout.
     */
    private void initViews() {
        // Inflates into this view. Both children below must exist in the layout.
        inflate(getContext(), R.layout.levelup_view_open_hours, this);
        dayContainer = (LinearLayout) LayoutUtil.requireView(this,
                R.id.levelup_view_open_hours_day_container);
        hoursText = (TextView) LayoutUtil.requireView(this, R.id.levelup_view_hours);
    }

    /**
     * Set the openingHours text.
     *
     * @param openHours the opening hours to set.
     */
    public void setOpenHours(final OpenHours openHours) {
        // Only the day container is shown here. setHours shows the text view independently, so
        // both can be visible at once.
        dayContainer.setVisibility(View.VISIBLE);
        final List<DayHours> daysOfWeek = openHours.getHoursForWeek();
        // Times follow the device locale's AM/PM markers, for example "9:00 AM".
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("h:mm a", Locale.getDefault());
        // Requires at least seven entries, or get throws. Existing rows are removed before the
        // new ones are appended.
        dayContainer.removeAllViews();
        for (int i = 0; i < 7; i++) {
            final DayHours dayHours = daysOfWeek.get(i);
            final List<String> strings = new ArrayList<>();
            // Inflated without attaching so the container's layout params apply. The row is added
            // explicitly at the end of the loop.
            final View dateView = LayoutInflater.from(getContext()).inflate(R.layout.levelup_view_open_hours_date, dayContainer, false);

            ((TextView) LayoutUtil.requireView(dateView, R.id.levelup_view_openhours_label)).setText(dayHours.getDay().toString());
            for (final HourRange hourRange : dayHours.getHourRangeList()) {
                strings.add(getResources().getString(R.string.levelup_locations_map_opening_hours_format,
                        simpleDateFormat.format(hourRange.getOpensAt().toDate()),
                        simpleDateFormat.format(hourRange.getClosesAt().toDate())));
            }

            // Ranges are joined with a bare comma. A day without ranges gets an empty period text.
            final String periodText = TextUtils.join(",", strings);

            ((TextView) LayoutUtil.requireView(dateView, R.id.levelup_view_openhours_period)).setText(periodText);
            dayContainer.addView(dateView);
        }
    }

    /**
     * Set the hours text, if unstructured hours are being used.
     *
     * @param hours the hours to show.
     */
    public void setHours(final String hours) {
        hoursText.setVisibility(View.VISIBLE);
        hoursText.setText(hours);
    }
}
