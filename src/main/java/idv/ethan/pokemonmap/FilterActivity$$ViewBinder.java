/*
 * Connects the filter screen's four view fields to the views with matching ids in the given
 * source, and clears those fields again on unbind.
 */
package idv.ethan.pokemonmap;

import android.view.View;

import butterknife.ButterKnife;

public class FilterActivity$$ViewBinder<T extends idv.ethan.pokemonmap.FilterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is looked up as required, so an id missing from the layout stops binding with a
    // message naming the field; the found view is then cast to that field's type.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.chekc_filter, "field 'chekc_filter'");
    target.chekc_filter = finder.castView(view, R.id.chekc_filter, "field 'chekc_filter'");
    view = finder.findRequiredView(source, R.id.div_ad, "field 'div_ad'");
    target.div_ad = finder.castView(view, R.id.div_ad, "field 'div_ad'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields drops the activity's references to its widgets once unbound.
    target.toolbar = null;
    target.recyclerView = null;
    target.chekc_filter = null;
    target.div_ad = null;
  }
}
