/*
 * Binds the landing screen's single icon field to the view with the icon id, and nulls that field
 * again on unbind.
 */
package idv.ethan.pokemonmap;

import android.view.View;

import butterknife.ButterKnife;

public class LandingPage$$ViewBinder<T extends idv.ethan.pokemonmap.LandingPage> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.icon, "field 'icon'");
  }

  @Override public void unbind(T target) {
    target.icon = null;
  }
}
