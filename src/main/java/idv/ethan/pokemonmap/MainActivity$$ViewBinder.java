/*
 * Fills MainActivity's view fields from its layout. bind looks up each required view by id in the
 * source and casts it to the field's declared type, and unbind sets the same ten fields back to
 * null.
 */
package idv.ethan.pokemonmap;

import android.view.View;

import butterknife.ButterKnife;

public class MainActivity$$ViewBinder<T extends idv.ethan.pokemonmap.MainActivity> implements ButterKnife.ViewBinder<T> { 
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // One local is reused for every lookup, and each found view is stored in its field before the
    // next id is searched.
    View view;
    // The text names the field in the exception thrown when the id is missing from the layout, so
    // binding stops at the first absent view.
    view = finder.findRequiredView(source, R.id.tv_goself, "field 'tv_goself'");
    target.tv_goself = finder.castView(view, R.id.tv_goself, "field 'tv_goself'");
    view = finder.findRequiredView(source, R.id.tv_go, "field 'tv_go'");
    target.tv_go = finder.castView(view, R.id.tv_go, "field 'tv_go'");
    view = finder.findRequiredView(source, R.id.div_ad, "field 'div_ad'");
    target.div_ad = finder.castView(view, R.id.div_ad, "field 'div_ad'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.left_drawer, "field 'left_drawer'");
    target.left_drawer = finder.castView(view, R.id.left_drawer, "field 'left_drawer'");
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawer_layout'");
    target.drawer_layout = finder.castView(view, R.id.drawer_layout, "field 'drawer_layout'");
    // Fields typed as plain View take the found view without a cast.
    view = finder.findRequiredView(source, R.id.div_book, "field 'div_book'");
    target.div_book = view;
    view = finder.findRequiredView(source, R.id.div_filter, "field 'div_filter'");
    target.div_filter = view;
    view = finder.findRequiredView(source, R.id.div_radar, "field 'div_radar'");
    target.div_radar = view;
    view = finder.findRequiredView(source, R.id.div_native, "field 'div_native'");
    target.div_native = finder.castView(view, R.id.div_native, "field 'div_native'");
  }

  @Override
  public void unbind(T target) { 
    // Nulling the fields lets the activity drop its references to the views.
    target.tv_goself = null;
    target.tv_go = null;
    target.div_ad = null;
    target.toolbar = null;
    target.left_drawer = null;
    target.drawer_layout = null;
    target.div_book = null;
    target.div_filter = null;
    target.div_radar = null;
    target.div_native = null;
  }
}
