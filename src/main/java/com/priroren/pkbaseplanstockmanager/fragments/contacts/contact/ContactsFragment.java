/*
 * Shows the contacts held in ParentController.cacheData as a paged RecyclerView, with a search box
 * and a refresh button. onResume reads the cached list, works out the page count, builds a fresh
 * adapter and scroll listener, and loads the first page after 400 ms; scrolling then calls
 * loadNextPage. Each page is cut by getContacts from either the full list or the search-filtered
 * list, depending on whether the search text is empty. Typing rebuilds the filtered list and
 * restarts at the first page. Refresh needs both contact permissions, asking through TedPermission
 * if either is missing, then empties the cache, fetches contacts in the background and polls the
 * cache each second until it fills, then re-runs onResume.
 */
package com.priroren.pkbaseplanstockmanager.fragments.contacts.contact;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.priroren.pkbaseplanstockmanager.Pagination.PaginationScrollListener;
import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.activities.home.HomeManager;
import com.priroren.pkbaseplanstockmanager.adapters.contacts.ContactsAdapter;
import com.priroren.pkbaseplanstockmanager.database.contacts.ContactsTable;
import com.priroren.pkbaseplanstockmanager.utility.Helper;
import com.priroren.pkbaseplanstockmanager.utility.ParentController;
import com.priroren.pkbaseplanstockmanager.utility.RememberSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Holds the list state in fields that onResume, the search watcher and the paging callbacks all
 * read and replace.
 */
public class ContactsFragment extends Fragment {

    ProgressDialog progressDialog;
    ContactsAdapter adapter;
    EditText et_search;
    LinearLayoutManager layoutManager;
    LinearLayout lyt_search_cross, lyt_no_contacts_found;
    ImageView iv_refresh_contacts;
    RecyclerView recycle_contacts;
    View inc_contacts_search_widget;
    /**
     * Set from the cache in onResume whenever that list is non-empty, and used as the source for
     * filtering and for unfiltered pages.
     */
    List<ContactsTable> globalContactList = new ArrayList<>();
    /**
     * Replaced on each non-empty text change, and read by getContacts only while the search text
     * is non-empty.
     */
    List<ContactsTable> globalFilteredList = new ArrayList<>();
    ProgressBar progressBar;


    //Pagination Variables
    private static final int PAGE_START = 0;
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Ceiling of the contact count over ROWS_PER_PAGE, computed in onResume; for example, 25
     * contacts give 3 pages.
     */
    private int TOTAL_PAGES = 1;
    private int ROWS_PER_PAGE = 10;
    /**
     * Raised by the scroll listener before loadNextPage runs, then compared with TOTAL_PAGES to
     * decide whether a loading footer follows.
     */
    private int currentPage = PAGE_START;
    /**
     * Set by the refresh timer once the cache has data, so onResume skips the progress dialog and
     * loadFirstPage restores the views hidden by startLoading.
     */
    boolean refreshing=false;
    /**
     * Polls the cache while a refresh runs. It is cancelled with the view, as its tasks need the
     * activity.
     */
    Timer timerObj;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contacts_fragment, container, false);
        lyt_no_contacts_found = view.findViewById(R.id.lyt_no_contacts_found);
        recycle_contacts = view.findViewById(R.id.recycle_contacts);
        progressBar=view.findViewById(R.id.progress_contacts);
        inc_contacts_search_widget = view.findViewById(R.id.inc_contacts_search_widget);
        et_search = inc_contacts_search_widget.findViewById(R.id.et_search);
        iv_refresh_contacts = view.findViewById(R.id.iv_refresh_contacts);
        lyt_search_cross = inc_contacts_search_widget.findViewById(R.id.search_cross);
        progressDialog = new ProgressDialog(getActivity());
        //To react on key press in EditText
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String filterString = et_search.getText().toString();
                // Both branches show the list again from its first page.
                currentPage = PAGE_START;
                isLastPage = false;
                if (!filterString.equalsIgnoreCase("")) {
                    lyt_search_cross.setVisibility(View.VISIBLE);
                    if (globalContactList != null && globalContactList.size()>0) {
                        // Matching ignores case and looks for the text anywhere in
                        // getSupptomerName; the filter "AB" matches any name containing "ab" in
                        // any case.
                        String lowerCaseFilter = filterString.toLowerCase();
                        List<ContactsTable> temporaryContactList = new ArrayList<>();
                        for (int index = 0; index < globalContactList.size(); index++) {
                            if (globalContactList.get(index).getSupptomerName().toLowerCase().contains(lowerCaseFilter)) {
                                temporaryContactList.add(globalContactList.get(index));
                            }
                        }
                        globalFilteredList = temporaryContactList;
                        if (globalFilteredList != null) {
                            if (globalFilteredList.size()>0 && globalFilteredList!=null) {
                                lyt_no_contacts_found.setVisibility(View.GONE);
                            } else {
                                lyt_no_contacts_found.setVisibility(View.VISIBLE);
                            }
                            // Clearing first makes getItemCount return 0, so getContacts returns
                            // rows 0 to 9 of the filtered list.
                            adapter.clear();
                            adapter.setContactList(getContacts(adapter.getItemCount()));
                            recycle_contacts.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // Clearing the text goes back to the full list from its first page; nothing
                    // changes while the cached list is empty.
                    if (globalContactList != null && globalContactList.size()>0) {
                        lyt_search_cross.setVisibility(View.GONE);

                        lyt_no_contacts_found.setVisibility(View.GONE);
                        adapter.clear();
                        adapter.setContactList(getContacts(adapter.getItemCount()));
                        recycle_contacts.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        lyt_search_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptying the field fires onTextChanged's else branch, which hides this cross and
                // reloads the unfiltered list.
                et_search.setText("");
            }
        });


        iv_refresh_contacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both read and write permission must be granted; otherwise TedPermission asks for
                // them, and its grant callback calls refreshContacts.
                if(ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED)
                {
                   refreshContacts();
                }
                else {
                   callLocalerPermission();
                }

            }
        });

        return view;
    }
    /**
     * Hides the refresh icon and the list, starts the background fetch, and schedules the timer
     * that waits for the cache to fill; the icon returns when the timer sees data.
     */
    private void refreshContacts() {
        iv_refresh_contacts.setVisibility(View.GONE);
        startLoading();

        new RememberSettings(getActivity()).setContactsFetched(false);
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                Helper.fetchNSaveContacts(getActivity());
                return null;
            }
        }.execute();
        // The cache is emptied so the timer's size check passes only after a non-empty list is put
        // back.
        ParentController.cacheData.setContactList(new ArrayList<ContactsTable>());
        timerObj = new Timer();

        TimerTask timerTaskObj = new TimerTask() {
            public void run() {

                // This runs on the Timer's own thread, so every view change is posted through
                // runOnUiThread.
                if(ParentController.cacheData.getContactList().size()>0) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Cancelling stops further ticks; onResume then rebuilds the list from
                            // the new cache with refreshing set.
                            timerObj.cancel();
                            timerObj.purge();
                            refreshing=true;
                            iv_refresh_contacts.setVisibility(View.VISIBLE);
                            onResume();
                        }
                    });

                }

                // Toasts must be shown from the UI thread
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), "Click", Toast.LENGTH_SHORT).show();
                    }
                });
            }};
        // First check after 2000 ms, then one check every 1000 ms until cancelled.
        timerObj.schedule(timerTaskObj, 2000, 1000);
    }



    @Override
    public void onResume() {
        super.onResume();
        ((HomeManager) getActivity()).getSupportActionBar().setTitle("Contacts");
        // The dialog is shown only when not refreshing, because during a refresh the progress bar
        // from startLoading is already showing.
        if(!refreshing) {
            progressDialog.setMessage("Loading Contacts");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        List<ContactsTable> contactsList = ParentController.cacheData.getContactList();
        // With 25 contacts, 25 % 10 is 5, so partialPage becomes 1 and TOTAL_PAGES is 2 + 1 = 3;
        // with 20 contacts, the remainder is 0 and TOTAL_PAGES is 2.
        int partialPage = (contactsList.size()) % ROWS_PER_PAGE;

        if (partialPage != 0) {
            partialPage = 1;
        }

        TOTAL_PAGES = (contactsList.size() / ROWS_PER_PAGE) + partialPage;

        if (contactsList != null && contactsList.size() > 0) {
            globalContactList = contactsList;
            inc_contacts_search_widget.setVisibility(View.VISIBLE);
            recycle_contacts.setVisibility(View.VISIBLE);
            lyt_no_contacts_found.setVisibility(View.GONE);
            // A new adapter and layout manager are built on every resume with contacts, so the
            // list starts empty and the first page loads at index 0, paging from the start.
            adapter = new ContactsAdapter(getActivity());
            currentPage = PAGE_START;
            isLastPage = false;
            layoutManager = new LinearLayoutManager(getActivity());
            recycle_contacts.setLayoutManager(layoutManager);
            recycle_contacts.setItemAnimator(new DefaultItemAnimator());
            recycle_contacts.setAdapter(adapter);
            recycle_contacts.addOnScrollListener(new PaginationScrollListener(layoutManager) {
                @Override
                protected void loadMoreItems() {
                    isLoading = true;
                    currentPage += 1;
                    loadNextPage();
                }

                @Override
                public int getTotalPageCount() {
                    return TOTAL_PAGES;
                }

                @Override
                public boolean isLastPage() {
                    return isLastPage;
                }

                @Override
                public boolean isLoading() {
                    return isLoading;
                }
            });

            // load the first page after a short delay
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadFirstPage();
                }
            }, 400);
        } else {
            inc_contacts_search_widget.setVisibility(View.GONE);
            recycle_contacts.setVisibility(View.GONE);
            lyt_no_contacts_found.setVisibility(View.VISIBLE);
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (timerObj != null)
            timerObj.cancel();
    }

    /**
     * Appends rows starting at the adapter's current count, which is 0 for the adapter just built
     * in onResume, then adds a loading footer or marks the last page.
     */
    private void loadFirstPage() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
        // After a refresh, this brings the list and search box back in place of the progress bar.
        if(refreshing)
        {
            stopLoading();
        }

        adapter.addAll(getContacts(adapter.getItemCount()));
        if (currentPage <= TOTAL_PAGES) {
            adapter.addLoadingFooter();
        } else {
            isLastPage = true;
        }
    }

    /**
     * The footer is removed before appending so the new rows follow the real items and
     * getItemCount counts only contacts; for example, after 10 rows, rows 10 to 19 are added.
     */
    private void loadNextPage() {
        adapter.removeLoadingFooter();
        // Cleared here so the scroll listener can ask for the next page.
        isLoading = false;

        adapter.addAll(getContacts(adapter.getItemCount()));

        // A footer is added again until currentPage reaches TOTAL_PAGES; at that point isLastPage
        // stops further loads.
        if (currentPage != TOTAL_PAGES) {
            adapter.addLoadingFooter();
        } else {
            isLastPage = true;
        }
    }

    /**
     * Returns up to ROWS_PER_PAGE contacts starting at rowIndex, taken from the filtered list when
     * the search text is non-empty, otherwise from the full list.
     */
    private List<ContactsTable> getContacts(int rowIndex) {
        String filterString = et_search.getText().toString();
        boolean searchable = true;
        if (filterString.equalsIgnoreCase("")) {
            searchable = false;
        }
        List<ContactsTable> latestContactsList = new ArrayList<>();
        // Starting at rowIndex 20 of 25 contacts returns 5 items.
        for (int index = 0; index < ROWS_PER_PAGE; index++) {
            try {
                if (searchable)
                    latestContactsList.add(globalFilteredList.get(rowIndex + index));
                else
                    latestContactsList.add(globalContactList.get(rowIndex + index));
            } catch (Exception e) {
                // A get past the end throws, which ends the slice early; a rowIndex past the end
                // returns an empty list.
                isLoading = false;
                break;
            }
        }
        return latestContactsList;
    }






    //contacts permission handling
    PermissionListener permissionlistenerLocaller = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            try {
                refreshContacts();

            } catch (Exception e) {
                // A failure in refreshContacts is only logged here and is not rethrown.
                Log.i("Helloo...", e.getLocalizedMessage());
            }


        }

        @Override
        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            Toast.makeText(getActivity(), "You can't refresh contacts", Toast.LENGTH_SHORT).show();
        }

    };


    /**
     * Asks for both contact permissions at once; the denied message is shown by the library when
     * the user refuses.
     */
    private void callLocalerPermission(){

        new TedPermission(getActivity()).setPermissionListener(permissionlistenerLocaller)
                .setDeniedMessage("If you reject permission,you can not use this service\n\n Please turn on permissions at [Setting] > [Permission]")
                .setPermissions(Manifest.permission.READ_CONTACTS,Manifest.permission.WRITE_CONTACTS)
                .check();
    }


    /**
     * Hides the list and search box during a refresh; stopLoading reverses this, using INVISIBLE
     * so the progress bar keeps its layout space.
     */
    private void startLoading() {
        progressBar.setVisibility(View.VISIBLE);
        recycle_contacts.setVisibility(View.GONE);
        inc_contacts_search_widget.setVisibility(View.GONE);
    }

    private void stopLoading() {
        progressBar.setVisibility(View.INVISIBLE);
        recycle_contacts.setVisibility(View.VISIBLE);
        inc_contacts_search_widget.setVisibility(View.VISIBLE);
    }

}
