package com.pelrifen.tvserialvideostatus.category;

import android.support.v4.app.Fragment;

public class CategoryFragment extends Fragment {
}
