/*
 * Binds string arrays to Spinners using the spinner_item layout, reads the selected text, and
 * selects an entry by case-insensitive substring match.
 */
package com.lanmerix.soft.route_new.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.lanmerix.soft.common.utils.ToastUtil;
import com.lanmerix.soft.route_new.R;

public class SpinnerUtils {
    Context context;

    public SpinnerUtils(Context context){
        this.context = context;
    }

    public static SpinnerUtils newInstance(Context context){
        return new SpinnerUtils(context);
    }

    public void initSpinner(Spinner spinner, final String[] spinnerItems) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.spinner_item, spinnerItems);
        spinner.setAdapter(adapter);
        // Shows a long toast naming the chosen entry each time the selection changes; clearing the
        // selection does nothing.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                ToastUtil.showLong(context, "选择了["+spinnerItems[i]+"]");
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Returns "" when nothing is selected, because the null item throws and the exception is
     * caught.
     */
    public String getSpinnerValue(Spinner spinner){
        try {
            return spinner.getSelectedItem().toString();
        }catch (Exception e){
            return "";
        }
    }

    /**
     * Selects the first entry whose lowercased text contains value, so "auto" matches "Automatic".
     * When nothing matches, the selection is left unchanged. An empty value matches the first
     * non-empty entry.
     */
    public void selectSpinner(Spinner spinner, String value){
        int count = spinner.getAdapter().getCount();
        String item;
        for(int i = 0;i < count; i++){
            item = spinner.getItemAtPosition(i).toString();
            if(!TextUtils.isEmpty(item) && item.toLowerCase().contains(value.toLowerCase())){
                spinner.setSelection(i);
                return;
            }
        }
    }
}
