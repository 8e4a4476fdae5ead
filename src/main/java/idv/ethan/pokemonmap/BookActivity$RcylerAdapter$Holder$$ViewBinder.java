/*
 * Fills a list row holder's icon, number and name fields from its item view, requiring each id to
 * be present, and nulls them on unbind. The Holder constructor calls ButterKnife.bind, so the
 * fields are ready before onBindViewHolder writes to them.
 */
package idv.ethan.pokemonmap;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class BookActivity$RcylerAdapter$Holder$$ViewBinder<T extends BookActivity.RcylerAdapter.Holder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.number, "field 'number'");
    target.number = finder.castView(view, R.id.number, "field 'number'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
  }

  @Override public void unbind(T target) {
    target.icon = null;
    target.number = null;
    target.name = null;
  }
}
