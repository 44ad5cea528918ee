/*
 * Toggles the checked flag of a tapped YouTube result and redraws the list, where bindItem paints
 * checked rows light blue.
 */
package com.sysazo.aramoviepro;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener
{
  final SearchFragment fragment;

  ItemClickListener(final SearchFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id)
  {
    final SearchFragment.SearchItem searchItem = this.fragment.youTubeAdapter.getItem(position);
    searchItem.checked = (!searchItem.checked);
    // Without the refresh the row keeps its old background.
    this.fragment.youTubeAdapter.notifyDataSetChanged();
  }
}
