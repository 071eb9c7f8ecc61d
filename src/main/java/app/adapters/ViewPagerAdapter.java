/*
 * Pages through a caller-supplied list of prebuilt views. instantiateItem adds the view at a
 * position to the container and returns that same view as the page key, and destroyItem removes
 * it. isViewFromObject matches by identity, which works because the key is the view itself.
 */
package app.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Shows a fixed list of views as viewpager pages.
 */
public class ViewPagerAdapter extends PagerAdapter {

    private List<View> views;

    public ViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public int getCount() {
        // The page count follows the list given to the constructor, so that list must be non-null.
        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


}
