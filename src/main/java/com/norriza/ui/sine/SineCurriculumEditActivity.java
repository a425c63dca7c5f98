/*
 * Hosts one curriculum edit form, picking the fragment from an EDIT_TYPE extra in the launching
 * intent. The whole intent extras bundle becomes that fragment's arguments, so each form reads its
 * own id key from it. The fragment is placed only on first creation, and recreation keeps whatever
 * the fragment manager restores. Up and back both finish the activity.
 */
package com.norriza.ui.sine;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.norriza.R;
import com.norriza.ui.base.CraftyActivity;
import com.norriza.ui.base.CraftyFragment;

public class SineCurriculumEditActivity extends CraftyActivity {

    /**
     * Each constant selects one edit fragment in onCreate. The launching intent passes it as a
     * Serializable under "sine_curriculum_edit".
     */
    public enum EDIT_TYPE {
        EMAIL,
        PHONE,
        EXPERIENCE,
        INTEREST,
        ACADEMIC,
        COURSE,
        REGION
    }

    private Toolbar toolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sine_curriculum_edit);

        // On recreation the fragment manager already restores the previous fragment, so adding one
        // again would stack a duplicate.
        if (savedInstanceState != null) {
            return;
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // The intent must carry extras, because getExtras() is dereferenced directly. A null type
        // leaves the transaction with nothing to replace.
        EDIT_TYPE arg = (EDIT_TYPE) getIntent().getExtras().getSerializable("sine_curriculum_edit");

        if (arg != null){

            switch (arg){

                case EMAIL:

                    CraftyFragment emailFragment = new SineCurriculumEditEmailFragment();
                    // Every branch passes the full extras, so the fragment finds its own id key
                    // next to the edit type.
                    emailFragment.setArguments(getIntent().getExtras());
                    transaction.replace(R.id.content, emailFragment);

                    break;

                case PHONE:

                    CraftyFragment phoneFragment = new SineCurriculumEditPhoneFragment();
                    phoneFragment.setArguments(getIntent().getExtras());
                    transaction.replace(R.id.content, phoneFragment);

                    break;

                case INTEREST:

                    CraftyFragment interestFragment = new SineCurriculumEditInterestFragment();
                    interestFragment.setArguments(getIntent().getExtras());
                    transaction.replace(R.id.content, interestFragment);

                    break;

                case ACADEMIC:

                    CraftyFragment academicsFragment = new SineCurriculumEditAcademicFragment();
                    academicsFragment.setArguments(getIntent().getExtras());
                    transaction.replace(R.id.content, academicsFragment);

                    break;

                case COURSE:

                    CraftyFragment coursesFragment = new SineCurriculumEditCourseFragment();
                    coursesFragment.setArguments(getIntent().getExtras());
                    transaction.replace(R.id.content, coursesFragment);

                    break;

                case EXPERIENCE:

                    CraftyFragment experienceFragment = new SineCurriculumEditExperienceFragment();
                    experienceFragment.setArguments(getIntent().getExtras());
                    transaction.replace(R.id.content, experienceFragment);

                    break;

                case REGION:

                    CraftyFragment regionFragment = new SineCurriculumEditRegionFragment();
                    regionFragment.setArguments(getIntent().getExtras());
                    transaction.replace(R.id.content, regionFragment);

                    break;
            }

        }

        // The transaction is committed whether or not a fragment was placed.
        transaction.addToBackStack(null);
        transaction.commit();

    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // finish() follows the default back handling, so back always closes the activity rather
        // than only popping the fragment stack.
        super.onBackPressed();
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_OK is set on every result, whatever requestCode, resultCode or data arrive.
        setResult(RESULT_OK);
    }

}
