/*
 * Binds SingleMapActivity's toolbar and div_ad from the ids in source, casting each to its field
 * type, and nulls both on unbind. SingleMapActivity.onCreate triggers bind through
 * ButterKnife.bind(this).
 */
package idv.ethan.pokemonmap;

import android.view.View;

import butterknife.ButterKnife;

public class SingleMapActivity$$ViewBinder<T extends idv.ethan.pokemonmap.SingleMapActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.div_ad, "field 'div_ad'");
    target.div_ad = finder.castView(view, R.id.div_ad, "field 'div_ad'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.div_ad = null;
  }
}
