/*
 * Shows a web page in a fragment. In onViewCreated it binds the layout and reads the link and
 * title from its navigation arguments. It puts the title on the support action bar when the host
 * is an AppCompatActivity, then loads the link into the bound root view.
 */
package co.evmetec.profilelibrary.ui.main

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import app.ui.binding.WebViewBinding
import app.profile.LayoutIds
import app.profile.ui.WebViewFragmentArgs

class WebViewFragment : Fragment(LayoutIds.profile_lib_fragment_webview)
{
    private val viewModel: WebViewFragmentArgs by navArgs()
    /**
     * lateinit, so loadLink may run only after onViewCreated has assigned it.
     */
    private lateinit var link: String
    private var title: String? = null
    private var binding: WebViewBinding? = null

    private fun loadLink()
    {
        // Does nothing while binding is null.
        binding?.root?.loadUrl(link)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val fAdapterBinding: WebViewBinding = WebViewBinding.bind(view)

        this.binding = fAdapterBinding

        link = viewModel.link
        title = viewModel.title

        (this.activity as? AppCompatActivity)?.supportActionBar?.title = title
        loadLink()
    }


}
