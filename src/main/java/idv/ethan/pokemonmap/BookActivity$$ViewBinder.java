/*
 * Binds BookActivity's toolbar, ad container and RecyclerView fields to the views with matching
 * ids, failing if any of them is missing, and clears them on unbind. BookActivity needs these set
 * by ButterKnife.bind before initToolBar, initAds and initRecylerView run.
 */
package idv.ethan.pokemonmap;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

public class BookActivity$$ViewBinder<T extends BookActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.div_ad, "field 'div_ad'");
    target.div_ad = finder.castView(view, R.id.div_ad, "field 'div_ad'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.div_ad = null;
    target.recyclerView = null;
  }
}
