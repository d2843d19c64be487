/*
 * Shows a filter dialog whose controls mirror one FilterParameters object and, after a valid OK
 * press, hands that object to a listener. onCreateDialog inflates the layout, finds the controls,
 * builds the sort spinner and then calls updateViews to copy the parameters into the controls.
 * Attribute images hold their selection in their alpha (1 for selected, 0.2 for not), and onClick
 * toggles it; check boxes hold theirs in the checked state. On OK, updateValues copies the
 * controls back into the parameters and the choice is validated; onDismiss then notifies the
 * listener only if isFilterSet was raised. setFilterParameters must be called before the dialog is
 * created, because the controls are loaded from the parameters only at that point.
 */
package com.bravavia.sw.catalog.filter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.bravavia.sw.catalog.R;
import com.bravavia.sw.catalog.view.fragment.MonsterDetailFragment;

import java.util.ArrayList;
import java.util.List;

public class FilterDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Receives the parameters on dismiss; when it is null, closing the dialog reports nothing.
     */
    FilterDialogDismissListener mListener;
    ImageView imageFire;
    ImageView imageWind;
    ImageView imageWater;
    ImageView imageLight;
    ImageView imageDark;
    CheckBox checkStars1;
    CheckBox checkStars2;
    CheckBox checkStars3;
    CheckBox checkStars4;
    CheckBox checkStars5;
    CheckBox checkStars6;
    CheckBox checkCannotAwaken;
    CheckBox checkNotAwaken;
    CheckBox checkAwaken;
    CheckBox checkLeader;
    CheckBox checkPassive;
    CheckBox checkMultihit;
    Spinner spinnerOrder;
    /**
     * Raised only by a valid OK press; onDismiss reads it to tell a confirmed filter apart from
     * cancel or any other dismissal.
     */
    public boolean isFilterSet = false;

    /**
     * Defaults to a fresh object with every attribute and star selected. updateValues writes into
     * whatever object is held here, so an object passed to setFilterParameters is changed in
     * place.
     */
    private FilterParameters parameters = new FilterParameters();

    public FilterDialog(){
    }

    public void setDismissListener(FilterDialogDismissListener listener) {
        this.mListener = listener;
    }

    /**
     * Stores the reference, not a copy; it must run before onCreateDialog for the controls to show
     * these values.
     */
    public void setFilterParameters(FilterParameters parameters) {
        this.parameters = parameters;
    }

    @Override
    // Build dialog
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with a null parent because the AlertDialog takes the view through setView.
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.fragment_dialog_filter, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);

        // Get views
        imageFire = (ImageView) view.findViewById(R.id.filter_attribute_fire);
        imageWind = (ImageView) view.findViewById(R.id.filter_attribute_wind);
        imageWater = (ImageView) view.findViewById(R.id.filter_attribute_water);
        imageLight = (ImageView) view.findViewById(R.id.filter_attribute_light);
        imageDark = (ImageView) view.findViewById(R.id.filter_attribute_dark);

        // The dialog handles the image taps itself; onClick tells them apart from the buttons by
        // type.
        imageFire.setOnClickListener(this);
        imageWind.setOnClickListener(this);
        imageWater.setOnClickListener(this);
        imageLight.setOnClickListener(this);
        imageDark.setOnClickListener(this);

        // Set stars
        View containerStars1  = view.findViewById(R.id.filter_star_1);
        checkStars1 = (CheckBox) containerStars1.findViewById(R.id.filter_star_checkbox);
        View stars1 = containerStars1.findViewById(R.id.filter_star_images);
        // Passes the row's image container and its star count, from 1 here up to 6 for the last
        // row.
        MonsterDetailFragment.updateImages(stars1, 1);
        
        View containerStars2  = view.findViewById(R.id.filter_star_2);
        checkStars2 = (CheckBox) containerStars2.findViewById(R.id.filter_star_checkbox);
        View stars2 = containerStars2.findViewById(R.id.filter_star_images);
        MonsterDetailFragment.updateImages(stars2, 2);
        
        View containerStars3  = view.findViewById(R.id.filter_star_3);
        checkStars3 = (CheckBox) containerStars3.findViewById(R.id.filter_star_checkbox);
        View stars3 = containerStars3.findViewById(R.id.filter_star_images);
        MonsterDetailFragment.updateImages(stars3, 3);
        
        View containerStars4  = view.findViewById(R.id.filter_star_4);
        checkStars4 = (CheckBox) containerStars4.findViewById(R.id.filter_star_checkbox);
        View stars4 = containerStars4.findViewById(R.id.filter_star_images);
        MonsterDetailFragment.updateImages(stars4, 4);
        
        View containerStars5  = view.findViewById(R.id.filter_star_5);
        checkStars5 = (CheckBox) containerStars5.findViewById(R.id.filter_star_checkbox);
        View stars5 = containerStars5.findViewById(R.id.filter_star_images);
        MonsterDetailFragment.updateImages(stars5, 5);
        View containerStars6  = view.findViewById(R.id.filter_star_6);
        checkStars6 = (CheckBox) containerStars6.findViewById(R.id.filter_star_checkbox);
        View stars6 = containerStars6.findViewById(R.id.filter_star_images);
        MonsterDetailFragment.updateImages(stars6, 6);

        checkCannotAwaken = (CheckBox) view.findViewById(R.id.check_cannot_awaken);
        checkNotAwaken = (CheckBox) view.findViewById(R.id.check_not_awaken);
        // Hidden from the user, but updateViews still loads its value and updateValues still saves
        // it, so the stored flag passes through unchanged.
        checkCannotAwaken.setVisibility(View.GONE);
        checkAwaken = (CheckBox) view.findViewById(R.id.check_awaken);

        checkLeader = (CheckBox) view.findViewById(R.id.check_leader_skills);
        checkPassive = (CheckBox) view.findViewById(R.id.check_passive_skills);
        checkMultihit = (CheckBox) view.findViewById(R.id.check_multihit_skills);

        // Multi-hit filter is disabled and hidden
        checkMultihit.setEnabled(false);
        checkMultihit.setVisibility(View.GONE);
        checkMultihit.setChecked(false);

        // The spinner shows orderNames, so spinner position i stands for orderFields[i] when the
        // choice is read back.
        List<String> spinnerArray =  new ArrayList<String>();
        for (String item : parameters.orderNames) {
            spinnerArray.add(item);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                getActivity(), android.R.layout.simple_list_item_1, spinnerArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerOrder = (Spinner) view.findViewById(R.id.filter_order);
        spinnerOrder.setAdapter(adapter);
        // Finds the position of the stored sort field; for example, a selected order of "statAtk"
        // stops the loop at 2, the "ATK" entry.
        int index = 0;
        for (String item : parameters.orderFields) {
            if (TextUtils.equals(item, parameters.getSelectedOrder())){
                break;
            }
            index++;
        }
        spinnerOrder.setSelection(index);

        Button buttonCancel = (Button) view.findViewById(R.id.button_cancel);
        Button buttonOk = (Button) view.findViewById(R.id.button_ok);
        buttonCancel.setOnClickListener(this);
        buttonOk.setOnClickListener(this);

        // Updates views from parameters
        updateViews();
        return builder.create();
    }

    // Updates the views from values set in parameters
    private void updateViews() {
        // Alpha records the selection: 1.0 means selected and 0.2 means not, and onClick and
        // updateValues read it back.
        imageFire.setAlpha(parameters.isFireSelected() ? 1.0f : 0.2f);
        imageWind.setAlpha(parameters.isWindSelected() ? 1.0f : 0.2f);
        imageWater.setAlpha(parameters.isWaterSelected() ? 1.0f : 0.2f);
        imageLight.setAlpha(parameters.isLightSelected() ? 1.0f : 0.2f);
        imageDark.setAlpha(parameters.isDarkSelected() ? 1.0f : 0.2f);

        checkStars1.setChecked(parameters.is1StarSelected());
        checkStars2.setChecked(parameters.is2StarSelected());
        checkStars3.setChecked(parameters.is3StarSelected());
        checkStars4.setChecked(parameters.is4StarSelected());
        checkStars5.setChecked(parameters.is5StarSelected());
        checkStars6.setChecked(parameters.is6StarSelected());

        checkCannotAwaken.setChecked(parameters.isCannotAwaken());
        checkNotAwaken.setChecked(parameters.isNotAwaken());
        checkAwaken.setChecked(parameters.isAwaken());

        checkLeader.setChecked(parameters.isLeaderSkillsSelected());
        checkPassive.setChecked(parameters.isPassiveSkillsSelected());
        checkMultihit.setChecked(parameters.isMultiHitSkillsSelected());
    }

    // Updates parameters values from the views selections
    private void updateValues() {
        // An image counts as selected only at full alpha, the exact value 1 set by onClick or
        // updateViews.
        parameters.setIsFireSelected(imageFire.getAlpha() == 1);
        parameters.setIsWindSelected(imageWind.getAlpha() == 1);
        parameters.setIsWaterSelected(imageWater.getAlpha() == 1);
        parameters.setIsLightSelected(imageLight.getAlpha() == 1);
        parameters.setIsDarkSelected(imageDark.getAlpha() == 1);

        parameters.setIs1StarSelected(checkStars1.isChecked());
        parameters.setIs2StarSelected(checkStars2.isChecked());
        parameters.setIs3StarSelected(checkStars3.isChecked());
        parameters.setIs4StarSelected(checkStars4.isChecked());
        parameters.setIs5StarSelected(checkStars5.isChecked());
        parameters.setIs6StarSelected(checkStars6.isChecked());

        parameters.setCannotAwaken(checkCannotAwaken.isChecked());
        parameters.setIsNotAwaken(checkNotAwaken.isChecked());
        parameters.setIsAwaken(checkAwaken.isChecked());

        parameters.setLeaderSkillsSelected(checkLeader.isChecked());
        parameters.setPassiveSkillsSelected(checkPassive.isChecked());
        parameters.setMultiHitSkillsSelected(checkMultihit.isChecked());

        // Maps the spinner position back to a field name; picking "SPD" at position 4 stores
        // "statSpd".
        parameters.setSelectedOrder(parameters.orderFields[spinnerOrder.getSelectedItemPosition()]);
    }

    @Override
    public void onClick(View v) {
        if (v instanceof ImageView) {
            if (v.getAlpha() == 1) v.setAlpha(0.2f);
            else v.setAlpha(1);
        }
        if (v.getId() == R.id.button_cancel) {
            // Leaves isFilterSet false, so onDismiss does not notify the listener.
            dismiss();
        }
        else if (v.getId() == R.id.button_ok) {
            // Update values on pressing the ok button
            updateValues();
            // Ensure we have a attribute and a star selected
            if (!parameters.isFireSelected() && !parameters.isWindSelected()
                    && !parameters.isWaterSelected() && !parameters.isLightSelected()
                    && !parameters.isDarkSelected()) {
                // Shows a message and keeps the dialog open; nothing reaches the listener until at
                // least one attribute is chosen.
                Toast.makeText(getActivity(), R.string.no_attribute_selected,
                        Toast.LENGTH_SHORT).show();
            } else if (!parameters.is1StarSelected() && !parameters.is2StarSelected()
                    && !parameters.is3StarSelected() && !parameters.is4StarSelected()
                    && !parameters.is5StarSelected() && !parameters.is6StarSelected()) {
                // Same rule for stars: at least one of the six must be checked before the dialog
                // can close as confirmed.
                Toast.makeText(getActivity(), R.string.no_star_selected,
                        Toast.LENGTH_SHORT).show();
            } else {
                // Must be set before dismiss, because dismiss leads to onDismiss, which reads this
                // flag.
                isFilterSet = true;
                dismiss();
            }
        }
    }

    // On dialog dismiss get parameters only if a filter was set and  a listener is present
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mListener != null && isFilterSet) {
            // Copies the controls once more so the parameters match the screen at close, then
            // hands the same object to the listener.
            updateValues();
            mListener.handleDialogClose(parameters);
        }
    }
}
