/*
 * Binds the seven view fields of RadarActivity and clears them again. bind looks up each id in
 * source through the Finder, casts the view to the field's declared type and stores it, and unbind
 * nulls the same fields. ButterKnife.bind(this) in RadarActivity.onCreate runs bind, so those
 * fields can be used only after that call.
 */
package idv.ethan.pokemonmap;

import android.view.View;

import butterknife.ButterKnife;

public class RadarActivity$$ViewBinder<T extends idv.ethan.pokemonmap.RadarActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.chekc_filter, "field 'chekc_filter'");
    target.chekc_filter = finder.castView(view, R.id.chekc_filter, "field 'chekc_filter'");
    view = finder.findRequiredView(source, R.id.div_ad, "field 'div_ad'");
    target.div_ad = finder.castView(view, R.id.div_ad, "field 'div_ad'");
    view = finder.findRequiredView(source, R.id.tv_distance, "field 'tv_distance'");
    target.tv_distance = finder.castView(view, R.id.tv_distance, "field 'tv_distance'");
    view = finder.findRequiredView(source, R.id.seekbar_distance, "field 'seekbar_distance'");
    target.seekbar_distance = finder.castView(view, R.id.seekbar_distance, "field 'seekbar_distance'");
    view = finder.findRequiredView(source, R.id.div_distance_filter, "field 'div_distance_filter'");
    // div_distance_filter is declared as a plain View, so it is stored without a cast.
    target.div_distance_filter = view;
  }

  /**
   * Clears exactly the fields that bind set, which drops the activity's references to its views.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.recyclerView = null;
    target.chekc_filter = null;
    target.div_ad = null;
    target.tv_distance = null;
    target.seekbar_distance = null;
    target.div_distance_filter = null;
  }
}
