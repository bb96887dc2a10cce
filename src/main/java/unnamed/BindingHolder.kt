package unnamed

import androidx.viewbinding.ViewBinding

/** What a page or dialog keeps of its bound layout. */
typealias BindingHolder = ViewBinding
