/*
 * Binds the document type layout: a ConstraintLayout root with a progress bar, a continue button,
 * a title, a RecyclerView of documents, and a type card with its color image and three text views.
 * bind looks up all nine children in a fixed order and constructs an instance only when every one
 * is present. Otherwise it throws a NullPointerException naming the first absent id. The
 * constructor is private and called only from bind, and all fields are final.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import app.profile.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class DocTypeBinding {
    @NonNull
    public final MaterialButton continueButton;
    @NonNull
    public final AppCompatTextView docTitle;
    @NonNull
    public final RecyclerView docsRecycler;
    @NonNull
    public final ProgressBar progress;
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final MaterialCardView typeCard;
    @NonNull
    public final ImageView typeCardColor;
    @NonNull
    public final AppCompatTextView typeDetails;
    @NonNull
    public final AppCompatTextView typeName;
    @NonNull
    public final AppCompatTextView typeNameTitle;

    /**
     * Arguments arrive in lookup order, not field declaration order: progress bar first, then the
     * button, then the title text. The four AppCompatTextView parameters go to docTitle,
     * typeDetails, typeName and typeNameTitle by position alone, so reordering them compiles yet
     * mismatches the fields.
     */
    private DocTypeBinding(@NonNull ConstraintLayout constraintLayout, @NonNull ProgressBar progressBar, @NonNull MaterialButton materialButton, @NonNull AppCompatTextView appCompatTextView, @NonNull RecyclerView recyclerView, @NonNull MaterialCardView materialCardView, @NonNull ImageView imageView, @NonNull AppCompatTextView appCompatTextView2, @NonNull AppCompatTextView appCompatTextView3, @NonNull AppCompatTextView appCompatTextView4) {
        this.rootView = constraintLayout;
        this.progress = progressBar;
        this.continueButton = materialButton;
        this.docTitle = appCompatTextView;
        this.docsRecycler = recyclerView;
        this.typeCard = materialCardView;
        this.typeCardColor = imageView;
        this.typeDetails = appCompatTextView2;
        this.typeName = appCompatTextView3;
        this.typeNameTitle = appCompatTextView4;
    }

    @NonNull
    public static DocTypeBinding bind(@NonNull View view) {
        // The progress field is filled from add_doc_progress and continueButton from
        // continue_wrapper, so field names and ids differ here. id tracks the current lookup so
        // the final throw can name whichever child was missing, such as type_card when only the
        // card is absent.
        int id = ViewIds.add_doc_progress;
        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, id);
        if (progressBar != null) {
            id = ViewIds.continue_wrapper;
            MaterialButton materialButton = (MaterialButton) ViewBindings.findChildViewById(view, id);
            if (materialButton != null) {
                id = ViewIds.doc_title;
                AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                if (appCompatTextView != null) {
                    id = ViewIds.docs_recycler;
                    RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
                    if (recyclerView != null) {
                        id = ViewIds.type_card;
                        MaterialCardView materialCardView = (MaterialCardView) ViewBindings.findChildViewById(view, id);
                        if (materialCardView != null) {
                            id = ViewIds.type_card_color;
                            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
                            if (imageView != null) {
                                id = ViewIds.type_details;
                                AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                if (appCompatTextView2 != null) {
                                    id = ViewIds.type_name;
                                    AppCompatTextView appCompatTextView3 = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                    if (appCompatTextView3 != null) {
                                        id = ViewIds.type_name_title;
                                        AppCompatTextView appCompatTextView4 = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                        if (appCompatTextView4 != null) {
                                            // Casting the root assumes a ConstraintLayout; any
                                            // other root type throws ClassCastException here, even
                                            // after all children were found.
                                            return new DocTypeBinding((ConstraintLayout) view, progressBar, materialButton, appCompatTextView, recyclerView, materialCardView, imageView, appCompatTextView2, appCompatTextView3, appCompatTextView4);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every null check falls through to here, with id still set to the failing child's id.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
