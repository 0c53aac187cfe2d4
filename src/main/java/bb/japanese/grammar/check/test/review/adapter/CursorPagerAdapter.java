package bb.japanese.grammar.check.test.review.adapter;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/**
 * Base pager adapter whose pages come from rows of a cursor; subclasses supply createPage and
 * bindPage, and this class positions the cursor before they run.
 */
public abstract class CursorPagerAdapter extends PagerAdapter {
    /**
     * When true, the cursor is requeried whenever the content it was
     * loaded from changes.
     */
    private boolean autoRequery;

    /**
     * The cursor that backs the pages.
     */
    protected Cursor cursor;

    /**
     * True while the cursor holds valid data.
     */
    protected boolean cursorValid;

    /**
     * Observer that follows the validity of the cursor's data set.
     */
    private DataSetObserver dataSetObserver;

    /**
     * Observer that requeries the cursor when its content changes,
     * used together with the autoRequery flag.
     */
    private CursorPagerAdapter.ContentChangeObserver contentObserver;

    /**
     * Context that must still be alive when a page is created.
     */
    private WeakReference<Context> contextRef;

    /**
     * Constructor. The adapter will call requery() on the cursor whenever
     * its content changes so that the most recent data is always displayed.
     *
     * @param context The context
     * @param cursor  The cursor from which to get the data.
     * @param flags   Not used.
     */
    public CursorPagerAdapter(Context context, Cursor cursor, int flags) {
        // Requery on content change is always on here, whatever flags says.
        this.autoRequery = true;
        boolean cursorPresent = cursor != null;
        this.cursor = cursor;
        this.cursorValid = cursorPresent;
        this.contextRef = new WeakReference<>(context);
        if (cursorPresent) {
            // Fails fast with IllegalArgumentException when the cursor has no "_id" column; a null
            // cursor skips the check and yields zero pages.
            cursor.getColumnIndexOrThrow("_id");
        }
        this.contentObserver = new CursorPagerAdapter.ContentChangeObserver();
        this.dataSetObserver = new CursorPagerAdapter.DataSetChangeObserver();
        // Observers are only registered on a non-null cursor, so an adapter built with null never
        // hears about changes.
        if (cursorPresent) {
            if (this.contentObserver != null) {
                cursor.registerContentObserver(this.contentObserver);
            }
            if (this.dataSetObserver != null) {
                cursor.registerDataSetObserver(this.dataSetObserver);
            }
        }
    }

    public final Cursor getCursor() {
        return cursor;
    }

    public abstract View createPage(ViewGroup container, int index);

    public abstract void bindPage(View view, int pos);

    @Override
    public void destroyItem(ViewGroup viewpager,int position, Object view) {
        viewpager.removeView((View) view);
    }

    /**
     * Return the number of pages that the ViewPager should display. This
     * allows the ViewPager to know how many views it requires to be instantiated.
     */
    @Override
    public int getCount() {
        // Reports zero pages while the cursor is invalid or absent, so the pager asks for no rows
        // that cannot be read.
        return cursorValid && this.cursor != null ? this.cursor.getCount() : 0;
    }

    /**
     * Always reports {@link #POSITION_NONE}, so every page is recreated
     * when the data set changes.
     */
    @Override
    public int getItemPosition(Object object) {
        // Forces the pager to drop and rebuild every page on notifyDataSetChanged, so a requeried
        // cursor is shown instead of stale views.
        return PagerAdapter.POSITION_NONE;
    }

    /**
     * Called when a new page frame is created that will be used to display the data at the specified <code>position</code>.
     *
     * @see #createPage(ViewGroup, int)
     */
    @Override
    public Object instantiateItem(ViewGroup viewpager, int position) {
        View pageview;
        // Returning null here only happens when getCount already reports zero, so the pager should
        // never ask for it.
        if (!cursorValid) {
            pageview = null;
        } else if (cursor.moveToPosition(position)) {
            if (contextRef.get() != null) {
                pageview = createPage(viewpager, position);
                bindPage(pageview, position);
                viewpager.addView(pageview);
            } else {
                // The context is only weakly held, so a page cannot be created once the context
                // has been collected.
                throw new IllegalStateException("context is null");
            }
        } else {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }

        return pageview;
    }


   @Override
   public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Follows the cursor's data set and refreshes the pages when it
     * becomes valid or invalid.
     */
    final class DataSetChangeObserver extends DataSetObserver {

        private CursorPagerAdapter owner;

        private DataSetChangeObserver() {
            this.owner = CursorPagerAdapter.this;
        }

        /**
         * Called when a change in the underlying data has occurred.
         * Marks the cursor as valid and refreshes the pages.
         */
        @Override
        public final void onChanged() {
            // Marks the cursor valid first so getCount reports the new rows during the refresh
            // that follows.
            owner.cursorValid = true;
            owner.notifyDataSetChanged();
        }

        /**
         * Called when the data has be invalidated.
         * Marks the cursor as invalid and refreshes the pages.
         */
        @Override
        public final void onInvalidated() {
            owner.cursorValid = false;
            owner.notifyDataSetChanged();
        }
    }

    /**
     * Observes the content the cursor was loaded from and requeries the
     * cursor when that content changes.
     */
    final class ContentChangeObserver extends ContentObserver {

        private CursorPagerAdapter owner;

        public ContentChangeObserver() {
            // The Handler binds callbacks to the thread that built the adapter, normally the main
            // thread, where requery and the page refresh must run.
            super(new Handler());
            this.owner = CursorPagerAdapter.this;
        }

        @Override
        public final boolean deliverSelfNotifications() {
            return true;
        }

        @Override
        public final void onChange(boolean selfChange) {
            // A closed cursor is never requeried; the requery result decides whether getCount
            // reports rows.
            if (owner.autoRequery && owner.cursor != null && !owner.cursor.isClosed()) {
                owner.cursorValid = owner.cursor.requery();
            }
        }
    }
}
