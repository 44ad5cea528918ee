/*
 * Runs the contextual action mode that the search fragment opens in updateMode, shows the search
 * menu and routes its items to the fragment. onPrepareActionMode picks which items the current
 * mode shows. onActionItemClicked plays or adds checked items, clears checks or toggles
 * select-all. onDestroyActionMode reports the close to the fragment's handler and resets
 * selection, mode and the stored action mode, so a later startActionMode opens a new one.
 */
package com.sysazo.aramoviepro;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

class SearchActionModeCallback implements ActionMode.Callback {
    final SearchFragment fragment;
    
    SearchActionModeCallback(final SearchFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public boolean onCreateActionMode(final ActionMode actionMode, final Menu menu) {
        this.fragment.getSherlockActivity().getSupportMenuInflater().inflate(R.menu.activity_list_search, menu);
        return true;
    }
    
    @Override
    public void onDestroyActionMode(final ActionMode actionMode) {
        // Sends MSG_SEARCH_CLOSED to the handler that setHandler gave the fragment.
        this.fragment.handler.sendEmptyMessage(MainListActivity.MSG_SEARCH_CLOSED);
        // Must run while mode still holds LOCAL or YOUTUBE; after the reset below, deselectAll
        // would clear neither list.
        this.fragment.deselectAll();
        this.fragment.mode = SearchFragment.MODE_NONE;
        // Clearing the reference lets startActionMode open a new mode next time.
        this.fragment.actionMode = null;
    }
    
    @Override
    public boolean onActionItemClicked(final ActionMode actionMode, final MenuItem menuItem) {
        boolean handled = true;
        switch (menuItem.getItemId()) {
            // Unknown ids return false so the menu can pass them on; delete, favorite and info
            // return true but do nothing here.
            default: {
                handled = false;
                break;
            }
            case R.id.menu_delete:
            case R.id.menu_favorite:
            case R.id.menu_info: {
                break;
            }
            case R.id.menu_cancel: {
                // hasCheckedItems looks only at the YouTube list, so with no YouTube row checked,
                // cancel does nothing.
                if (this.fragment.hasCheckedItems()) {
                    this.fragment.deselectAll();
                    this.fragment.youTubeAdapter.notifyDataSetChanged();
                    break;
                }
                break;
            }
            case R.id.menu_select_all: {
                // Select all toggles: a second press clears every selection. Both branches refresh
                // the local list.
                if (this.fragment.allSelected) {
                    this.fragment.deselectAll();
                    this.fragment.localAdapter.notifyDataSetChanged();
                    break;
                }
                this.fragment.selectAll();
                this.fragment.localAdapter.notifyDataSetChanged();
                break;
            }
            case R.id.menu_play: {
                this.fragment.playChecked();
                break;
            }
            case R.id.menu_add: {
                this.fragment.addChecked();
                break;
            }
        }
        return handled;
    }
    
    /**
     * The local mode flags info, play, favorite, delete and select all. The YouTube mode flags play, add and cancel.
     * Other modes leave the menu untouched.
     */
    @Override
    public boolean onPrepareActionMode(final ActionMode actionMode, final Menu menu) {
        switch (this.fragment.mode) {
            default: {
                return true;
            }
            case SearchFragment.MODE_LOCAL: {
                menu.findItem(R.id.menu_info).setVisible(true);
                menu.findItem(R.id.menu_play).setVisible(true);
                menu.findItem(R.id.menu_favorite).setVisible(true);
                menu.findItem(R.id.menu_delete).setVisible(true);
                menu.findItem(R.id.menu_add).setVisible(false);
                menu.findItem(R.id.menu_cancel).setVisible(false);
                menu.findItem(R.id.menu_select_all).setVisible(true);
                return true;
            }
            case SearchFragment.MODE_YOUTUBE: {
                menu.findItem(R.id.menu_info).setVisible(false);
                menu.findItem(R.id.menu_play).setVisible(true);
                menu.findItem(R.id.menu_favorite).setVisible(false);
                menu.findItem(R.id.menu_delete).setVisible(false);
                menu.findItem(R.id.menu_add).setVisible(true);
                menu.findItem(R.id.menu_cancel).setVisible(true);
                menu.findItem(R.id.menu_select_all).setVisible(false);
                return true;
            }
        }
    }
}
