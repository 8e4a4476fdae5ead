/*
 * Fills a Holder's icon, number, name and chekc_filter from one inflated row view, and nulls them
 * on unbind. The Holder constructor calls ButterKnife.bind(this, itemView), so each row does its
 * own lookups. findRequiredView throws if the row layout lacks one of these ids, so no field is
 * left null.
 */
package idv.ethan.pokemonmap;

import android.view.View;

import butterknife.ButterKnife;

public class RadarActivity$RcylerAdapter$Holder$$ViewBinder<T extends idv.ethan.pokemonmap.RadarActivity.RcylerAdapter.Holder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
