/*
 * Lets the user pick a table for the current basket. onCreate builds the adapter with the current
 * table number marked, wires the number field to the adapter's filter, and then calls loadTables.
 * loadTables fetches the current venue and sales area's tables through TableListInteractorImpl and
 * fills the adapter. Tapping a table stores it on the basket through TableHelper and closes with
 * RESULT_OK; the up button closes with RESULT_CANCELED and leaves the basket unchanged.
 */
package com.alnomex.table.mvp.view;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvonor.api.response.ApiError;
import com.ixvonor.data.AztecTable;
import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.BaseActivity;
import com.obtavo.txdvenues.R;
import com.obtavo.txdvenues.adapters.TableListAdapter;
import com.alnomex.stylehelper.StyleHelper;
import com.alnomex.stylehelper.StyleHelperStyleKeys;
import com.alnomex.table.TableHelper;
import com.alnomex.table.TableItem;
import com.alnomex.table.mvp.interactor.TableListInteractor;
import com.alnomex.table.mvp.interactor.TableListInteractorImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * The table choice of the current sales area, filtered by the number typed. A chosen table is
 * stored on the basket and the screen closes with RESULT_OK.
 */
public class TableListActivity extends BaseActivity implements TableListAdapter.TableListAdapterListener {

    /**
     * Request code that callers can use when starting this screen for a result.
     */
    public static final int REQUEST_CODE = 73;

    private TableListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_table_list);
        setSupportActionBar((Toolbar) $(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setBarTitle(StyleHelperStyleKeys.Companion.getTableSelectionTitle());
        StyleHelper.getInstance().setStyledViewBackground(findViewById(R.id.ll_table_list));

        // This is null when no table is set or its number is not a whole number, and the adapter
        // then gets null. Otherwise it is normalised through Integer: a stored "07" reaches the
        // adapter as "7".
        Integer currentTable = TableHelper.getTableNumber();
        adapter = new TableListAdapter(this, this, currentTable != null ? String.valueOf(currentTable) : null);
        RecyclerView recyclerView = findViewById(R.id.rv_tables);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        EditText tableNumber = findViewById(R.id.et_table_number);
        tableNumber.setHint(StyleHelperStyleKeys.Companion.getPayMyBillEnterTablePlaceholder());
        tableNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change refilters using the field's whole current text, not just the typed
                // character.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Called only after the adapter has been assigned, because the success callback writes
        // into it.
        loadTables();
    }

    private void loadTables() {
        // The message is built from the styled table phrase. For example, "table" gives "Loading
        // tables...".
        final ProgressDialog progressDialog = showProgressPrompt("Loading " + StyleHelperStyleKeys.Companion.getTableLowerCasePhrase() + "s...");
        // The venue and sales area ids are read once, when the request is made.
        new TableListInteractorImpl().getTableList(this, Accessor.getCurrent().getCurrentVenueId(), Accessor.getCurrent().getCurrentSalesAreaId(),
                new TableListInteractor.TableCallback() {
                    @Override
                    public void onReturnTableList(List<TableItem> tableList) {
                        // The prompt is dismissed on both paths, before the list is shown or the
                        // alert is raised.
                        progressDialog.dismiss();
                        // The TableItem wrappers are unwrapped because setTables takes AztecTable
                        // objects.
                        List<AztecTable> tables = new ArrayList<>();
                        for (TableItem tableItem : tableList) {
                            tables.add(tableItem.getTable());
                        }
                        adapter.setTables(tables);
                    }

                    @Override
                    public void onError(ApiError apiError) {
                        progressDialog.dismiss();
                        alert(apiError.getTitle(), apiError.getMessage());
                    }
                });
    }

    @Override
    public void onItemClick(int pos, AztecTable table) {
        // The table is stored before finishing, so the caller finds it on the basket when
        // RESULT_OK arrives; pos is not used.
        TableHelper.setTable(table);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Leaving by up reports RESULT_CANCELED without touching the basket.
            setResult(RESULT_CANCELED);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
