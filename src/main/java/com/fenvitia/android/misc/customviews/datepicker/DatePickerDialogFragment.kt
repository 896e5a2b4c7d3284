/*
 * Shows a dialog with three horizontal snapping wheels for month, day and year, and reports the
 * chosen date through OnDateChooseListener. selectedDate is the shared state. setCalendarDate
 * moves the wheels to it, and when a wheel comes to rest its listener reads the centered labels of
 * all three wheels back into it. A month or year change rebuilds the day wheel through updateDays,
 * first clamping the day with makeCorrectDate when the combination does not exist, and
 * isDaysUpdateRunning holds those listeners off while the rebuild settles. Views are set up in
 * onViewCreated, so setDate and every wheel reader need the view to exist.
 */
package com.fenvitia.android.misc.customviews.datepicker

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.fenvitia.android.R
import kotlinx.android.synthetic.main.dialog_date.view.*
import androidx.recyclerview.widget.LinearSnapHelper
import timber.log.Timber
import java.util.Calendar
import java.util.GregorianCalendar

class DatePickerDialogFragment : DialogFragment() {

    /**
     * One wheel entry; title is the exact text shown on the wheel and parsed back by the
     * getSelected methods.
     */
    data class Item(val title: String)

    /**
     * Called with year, 1-based month and day after the day wheel settles and after each day-list
     * rebuild; while null, nobody is told.
     */
    var mOnDateChooseListener: OnDateChooseListener? = null

    /**
     * Assigned in setupViews; the getSelected methods and the snap steps throw if they run before
     * then.
     */
    lateinit var daySnapHelper: SnapHelper
    lateinit var monthSnapHelper: SnapHelper
    lateinit var yearSnapHelper: SnapHelper

    // Blocks scroll listeners from re-triggering while the day list is being rebuilt
    var isDaysUpdateRunning = false

    /**
     * The item callback does nothing; the chosen day is read from whichever view the snap helper
     * centers, not from clicks.
     */
    private val daysAdapter by lazy {
        ItemDayAdapter { position, item -> }
    }

    /**
     * Builds labels from 1 up to the length of selectedDate's current month, so selectedDate must
     * already hold the new year and month; February 2000 gives 29 items. Index i holds day i+1,
     * which getDatePosition relies on.
     */
    private fun getDays(): List<Item> {
        val maxDays = selectedDate.getActualMaximum(Calendar.DATE)
        Timber.d("Max days: $maxDays")
        Timber.d("Year & Month: ${selectedDate.get(Calendar.YEAR)} ${selectedDate.get(Calendar.MONTH)} ${selectedDate.get(Calendar.DATE)} ")
        val list = mutableListOf<Item>()
        for (day in 1..maxDays) {
            list.add(Item(day.toString()))
        }
        return list
    }

    private fun getSelectedDay(): Int {
        // Reads the number printed on the view the snap helper treats as centered; that text is a
        // plain integer label from getDays.
        val snapView = daySnapHelper.findSnapView(requireView().rvDay.layoutManager)
        val center = snapView?.findViewById<TextView>(R.id.list_item_text)?.text
        Timber.d("Snapped Item content: " + center)
        return center.toString().toInt()
    }

    private val monthAdapter by lazy {
        ItemMonthAdapter { position, item -> }
    }

    /**
     * The order matters: indexes 0 to 11 match Calendar.JANUARY to Calendar.DECEMBER, so
     * setCalendarDate scrolls straight to calendar.get(Calendar.MONTH).
     */
    private fun getMonths(): List<Item> {
        return mutableListOf(
            Item("Jan"),
            Item("Feb"),
            Item("Mar"),
            Item("Apr"),
            Item("May"),
            Item("Jun"),
            Item("Jul"),
            Item("Aug"),
            Item("Sep"),
            Item("Oct"),
            Item("Nov"),
            Item("Dec")
        )
    }

    private fun getSelectedMonth(): Int {
        val snapView = monthSnapHelper.findSnapView(requireView().rvMonth.layoutManager)
        val center = snapView?.findViewById<TextView>(R.id.list_item_text)?.text
        Timber.d("Snapped Item content: " + center)
        // Maps the centered label back to a 0-based Calendar month; any other text yields 0, the
        // same value as January.
        return when (center.toString()) {
            "Jan" -> Calendar.JANUARY
            "Feb" -> Calendar.FEBRUARY
            "Mar" -> Calendar.MARCH
            "Apr" -> Calendar.APRIL
            "May" -> Calendar.MAY
            "Jun" -> Calendar.JUNE
            "Jul" -> Calendar.JULY
            "Aug" -> Calendar.AUGUST
            "Sep" -> Calendar.SEPTEMBER
            "Oct" -> Calendar.OCTOBER
            "Nov" -> Calendar.NOVEMBER
            "Dec" -> Calendar.DECEMBER
            else -> 0
        }
    }

    private val yearAdapter by lazy {
        ItemYearAdapter { position, item -> }
    }

    private fun getSelectedYear(): Int {
        // Year labels are plain numbers from getYears, so parsing the centered text gives the year
        // directly.
        val snapView = yearSnapHelper.findSnapView(requireView().rvYear.layoutManager)
        val center = snapView?.findViewById<TextView>(R.id.list_item_text)?.text
        Timber.d("Snapped Item content: " + center)
        return center.toString().toInt()
    }

    /**
     * The range must stay in step with getYearPosition, which indexes into the same range: 1960 to
     * ten years before now, the year the picker opens on.
     */
    private fun getYears(): List<Item> {
        val list = mutableListOf<Item>()
        for (year in 1960..GregorianCalendar().get(Calendar.YEAR) - 10) {
            list.add(Item(year.toString()))
        }
        return list
    }

    private fun setupViews() {
        val displaymetrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(displaymetrics)
        // Each wheel gets half this width as left and right padding; on a 1080-pixel-wide screen,
        // width is 980 and each side gets 490.
        val width = displaymetrics.widthPixels - 100

        // Month wheel: when it rests, it either copies the wheels into selectedDate or, for an
        // impossible combination such as the 31st with February, clamps the day first. Both paths
        // then rebuild the day list for the new month length.
        monthSnapHelper = LinearSnapHelper()
        requireView().rvMonth.initialize(monthAdapter)
        monthSnapHelper.attachToRecyclerView(requireView().rvMonth)
        monthAdapter.setItems(getMonths())
        requireView().rvMonth.setPadding((width / 2), 0, (width / 2), 0)
        requireView().rvMonth.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Ignored until 500 ms have passed since the last updateDays call started.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isDaysUpdateRunning.not()) {
                    if (isDateValid()) {
                        selectedDate.set(Calendar.YEAR, getSelectedYear())
                        selectedDate.set(Calendar.MONTH, getSelectedMonth())
                        selectedDate.set(Calendar.DAY_OF_MONTH, getSelectedDay())
                        updateDays()
                    } else {
                        // Example: the wheels at 31, Feb, in a non-leap year fail isDateValid;
                        // makeCorrectDate sets the day to 28, and updateDays shows 28 days with
                        // the 28th centered.
                        makeCorrectDate()
                        updateDays()
                    }
                }
            }
        })

        // Day wheel: its listener does not check isDaysUpdateRunning. Every rest, including one
        // after the snap scroll that updateDays starts, copies the wheels into selectedDate and
        // notifies the listener.
        daySnapHelper = LinearSnapHelper()
        requireView().rvDay.initialize(daysAdapter)
        daySnapHelper.attachToRecyclerView(requireView().rvDay)
        daysAdapter.setItems(getDays())
        requireView().rvDay.setPadding((width / 2), 0, (width / 2), 0)
        requireView().rvDay.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    selectedDate.set(Calendar.YEAR, getSelectedYear())
                    selectedDate.set(Calendar.MONTH, getSelectedMonth())
                    selectedDate.set(Calendar.DAY_OF_MONTH, getSelectedDay())
                    // Calendar months are 0-based; adding 1 reports January as 1.
                    mOnDateChooseListener?.onDateChoose(
                        selectedDate.get(Calendar.YEAR),
                        selectedDate.get(Calendar.MONTH) + 1,
                        selectedDate.get(Calendar.DAY_OF_MONTH)
                    )
                }
            }
        })

        // The year wheel follows the same path as the month wheel, because a year change can alter
        // February's length: the 29th of February becomes invalid in a non-leap year and is
        // clamped to 28.
        yearSnapHelper = LinearSnapHelper()
        requireView().rvYear.initialize(yearAdapter)
        yearSnapHelper.attachToRecyclerView(requireView().rvYear)
        yearAdapter.setItems(getYears())
        requireView().rvYear.setPadding((width / 2), 0, (width / 2), 0)
        requireView().rvYear.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isDaysUpdateRunning.not()) {
                    if (isDateValid()) {
                        selectedDate.set(Calendar.YEAR, getSelectedYear())
                        selectedDate.set(Calendar.MONTH, getSelectedMonth())
                        selectedDate.set(Calendar.DAY_OF_MONTH, getSelectedDay())
                        Timber.d("Year & Month: ${selectedDate.get(Calendar.YEAR)} ${selectedDate.get(Calendar.MONTH)}")
                        updateDays()
                    } else {
                        makeCorrectDate()
                        updateDays()
                    }
                }
            }
        })

        requireView().selectDateBtn.setOnClickListener {
            dialog?.dismiss()
        }

        // The initial position is ten years before now, the last year of the year wheel.
        selectedDate.add(Calendar.YEAR, -10)
        setCalendarDate(selectedDate)
    }

    private fun getDatePosition(): Int {
        // Index into the getDays list: the 15th is position 14.
        return selectedDate.get(Calendar.DATE) - 1
    }

    /**
     * Shared by every wheel and both notify paths. It starts at construction time, setupViews
     * moves it back ten years, and setDate replaces it.
     */
    var selectedDate = GregorianCalendar()

    private fun getYearPosition(calendar: GregorianCalendar): Int {
        val year = calendar.get(Calendar.YEAR)
        // IntRange.indexOf gives the offset from 1960 (1975 is 15) and -1 for a year outside the
        // range; with -1, setCalendarDate finds no view and only logs a warning.
        return (1960..GregorianCalendar().get(Calendar.YEAR) - 10).indexOf(year)
    }


    /**
     * Builds the date from the three centered labels on a non-lenient calendar. getTime then
     * throws for combinations like 30 February instead of rolling them into March, and that
     * exception becomes false.
     */
    private fun isDateValid(): Boolean {
        val calendar = Calendar.getInstance()
        calendar.setLenient(false)
        calendar.set(Calendar.YEAR, getSelectedYear())
        calendar.set(Calendar.MONTH, getSelectedMonth())
        calendar.set(Calendar.DAY_OF_MONTH, getSelectedDay())
        try {
            calendar.getTime()
            return true
        } catch (e: Exception) {
            Timber.d("Invalid date")
            return false
        }
    }

    /**
     * Clamps selectedDate to the last day of the month shown on the wheels; it runs when
     * isDateValid fails, that is, when the day label exceeds that month's length.
     */
    private fun makeCorrectDate() {
        val calendar = Calendar.getInstance()
        // Day 1 first, so today's day (e.g. the 31st) can't roll a shorter month into the next.
        calendar.set(Calendar.DATE, 1)
        calendar.set(Calendar.YEAR, getSelectedYear())
        calendar.set(Calendar.MONTH, getSelectedMonth())
        // For the wheels at February of a leap year, this is 29, so the day becomes the 29th.
        val maxDays = calendar.getActualMaximum(Calendar.DATE)
        Timber.d("Corrected Max days: $maxDays")
        // All three fields are set before selectedDate is read again, so the old day is never
        // resolved against the new month.
        selectedDate.set(Calendar.YEAR, getSelectedYear())
        selectedDate.set(Calendar.MONTH, getSelectedMonth())
        selectedDate.set(Calendar.DATE, maxDays)
    }

    fun setDate(calendar: GregorianCalendar) {
        // Keeps the caller's instance; later wheel changes mutate it. Needs the view to exist,
        // since setCalendarDate and updateDays call requireView. The wheels move to the date, so
        // their next idle event reads it back.
        selectedDate = calendar
        setCalendarDate(calendar)
        updateDays()
    }

    /**
     * Only one rebuild runs at a time; a call made while the flag is set does nothing, so the day
     * list is not refreshed for that call.
     */
    private fun updateDays() {
        if (!isDaysUpdateRunning) {
            isDaysUpdateRunning = true
            Timber.w("???? updateDays")
            daysAdapter.setItems(getDays())
            // The posted calls use the list itself: they may run after Select has closed the
            // dialog, when requireView throws.
            val rvDay = requireView().rvDay
            rvDay.post {
                // Jumps near the selected day; the delayed step below then centers it once the
                // list has laid out.
                rvDay.scrollToPosition(getDatePosition())
            }
            rvDay.postDelayed(
                {
                    // findViewByPosition only finds views already laid out, so a target still off
                    // screen after the jump gives null and only a warning.
                    val targetView = rvDay.layoutManager?.findViewByPosition(
                        getDatePosition()
                    )
                    when (targetView) {
                        null -> {
                            Timber.w("Cant find target View for initial Snap")
                        }
                        else -> {

                            val snapDistance: IntArray =
                                daySnapHelper.calculateDistanceToFinalSnap(
                                    rvDay.layoutManager!!,
                                    targetView
                                )!!
                            // Zero on both axes means the day is already centered, so no scroll is
                            // started.
                            if (snapDistance[0] != 0 || snapDistance[1] != 0) {
                                rvDay.post { rvDay.smoothScrollBy(snapDistance[0] + 100, snapDistance[1]) }
                            }
                        }
                    }
                    // Runs whether or not the snap step found its view, and reports selectedDate
                    // as it stands at that moment.
                    mOnDateChooseListener?.onDateChoose(
                        selectedDate.get(Calendar.YEAR),
                        selectedDate.get(Calendar.MONTH) + 1,
                        selectedDate.get(Calendar.DAY_OF_MONTH)
                    )
                }, 100)
            // Handler() uses the calling thread's looper. The flag outlives the 100 ms snap step,
            // so month and year rests in that window are ignored.
            Handler().postDelayed({
                isDaysUpdateRunning = false
            }, 500)
        }
    }

    /**
     * Builds a title-less dialog that outside touches cannot cancel, spread to full width,
     * centered, with the content behind it dimmed by 0.35.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = context?.let { Dialog(it) }
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setContentView(R.layout.dialog_date)
        dialog?.setCanceledOnTouchOutside(false)

        dialog?.window?.apply {
            val wlp = attributes
            wlp.gravity = Gravity.CENTER
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT
            wlp.dimAmount = 0.35f
            attributes = wlp
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        return dialog!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // This inflated view is what requireView returns in the rest of the class, so rvDay,
        // rvMonth, rvYear and selectDateBtn are looked up in it.
        return inflater.inflate(R.layout.dialog_date, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupViews needs the view from onCreateView, so it runs here rather than in
        // onCreateDialog.
        setupViews()
    }

    /**
     * Moves each wheel to calendar in two steps: an immediate scrollToPosition, then after 100 ms
     * a smooth scroll by the snap distance once the target view exists. The month position equals
     * Calendar.MONTH, the day position is the day minus 1, and the year position comes from
     * getYearPosition.
     */
    private fun setCalendarDate(calendar: GregorianCalendar) {
        // The posted calls use the lists themselves, as in updateDays.
        val rvMonth = requireView().rvMonth
        val rvYear = requireView().rvYear
        val rvDay = requireView().rvDay
        rvMonth.post {
            rvMonth.scrollToPosition(calendar.get(Calendar.MONTH))
        }
        rvMonth.postDelayed(
            {
                val targetView = rvMonth.layoutManager?.findViewByPosition(
                    calendar.get(Calendar.MONTH)
                )
                when (targetView) {
                    null -> {
                        Timber.w("Cant find target View for initial Snap")
                    }
                    else -> {

                        val snapDistance: IntArray = monthSnapHelper.calculateDistanceToFinalSnap(
                            rvMonth.layoutManager!!,
                            targetView
                        )!!
                        if (snapDistance[0] != 0 || snapDistance[1] != 0) {
                            rvMonth.post { rvMonth.smoothScrollBy(snapDistance[0] + 100, snapDistance[1]) }
                        }
                    }
                }
            }, 100)

        rvYear.post {
            rvYear.scrollToPosition(getYearPosition(calendar))
        }
        rvYear.postDelayed(
            {
                val targetView = rvYear.layoutManager?.findViewByPosition(
                    getYearPosition(calendar)
                )
                when (targetView) {
                    null -> {
                        Timber.w("Cant find target View for initial Snap")
                    }
                    else -> {

                        val snapDistance: IntArray = yearSnapHelper.calculateDistanceToFinalSnap(
                            rvYear.layoutManager!!,
                            targetView
                        )!!
                        if (snapDistance[0] != 0 || snapDistance[1] != 0) {
                            rvYear.post { rvYear.smoothScrollBy(snapDistance[0] + 100, snapDistance[1]) }
                        }
                    }
                }
            }, 100)

        rvDay.post {
            rvDay.scrollToPosition(calendar.get(Calendar.DAY_OF_MONTH) - 1)
        }
        rvDay.postDelayed(
            {
                val targetView = rvDay.layoutManager?.findViewByPosition(
                    calendar.get(Calendar.DAY_OF_MONTH) - 1
                )
                when (targetView) {
                    null -> {
                        Timber.w("Cant find target View for initial Snap")
                    }
                    else -> {

                        val snapDistance: IntArray = daySnapHelper.calculateDistanceToFinalSnap(
                            rvDay.layoutManager!!,
                            targetView
                        )!!
                        if (snapDistance[0] != 0 || snapDistance[1] != 0) {
                            rvDay.post { rvDay.smoothScrollBy(snapDistance[0] + 100, snapDistance[1]) }
                        }
                    }
                }
            }, 100)
    }

    /**
     * Same as assigning mOnDateChooseListener; a newer listener replaces the old one.
     */
    fun setOnDateChooseListener(onDateChooseListener: OnDateChooseListener) {
        this.mOnDateChooseListener = onDateChooseListener
    }

    /**
     * month arrives 1-based, with 1 for January; year and day arrive as shown on the wheels.
     */
    interface OnDateChooseListener {
        fun onDateChoose(year: Int, month: Int, day: Int)
    }

}
