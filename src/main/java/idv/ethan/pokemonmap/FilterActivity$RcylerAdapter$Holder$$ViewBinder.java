/*
 * Fills one filter row holder's icon, number, name and check box fields from its row view, and
 * nulls them again on unbind.
 */
package idv.ethan.pokemonmap;

import android.view.View;

import butterknife.ButterKnife;

public class FilterActivity$RcylerAdapter$Holder$$ViewBinder<T extends idv.ethan.pokemonmap.FilterActivity.RcylerAdapter.Holder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The source is the row view passed to the holder, so every lookup, including the check box id
    // shared with the activity layout, stays inside that single row.
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.number, "field 'number'");
    target.number = finder.castView(view, R.id.number, "field 'number'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.chekc_filter, "field 'chekc_filter'");
    target.chekc_filter = finder.castView(view, R.id.chekc_filter, "field 'chekc_filter'");
  }

  @Override public void unbind(T target) {
    target.icon = null;
    target.number = null;
    target.name = null;
    target.chekc_filter = null;
  }
}
