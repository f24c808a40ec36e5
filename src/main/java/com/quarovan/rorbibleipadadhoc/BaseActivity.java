package com.quarovan.rorbibleipadadhoc;

import android.support.v7.app.AppCompatActivity;

/** Base of the reader activities (HomeActivity, StudyPlannerBibleReader). */
public class BaseActivity extends AppCompatActivity {
}
