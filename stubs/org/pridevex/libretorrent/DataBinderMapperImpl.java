// Stand-in for the LibreTorrent module's generated data-binding mapper (its layouts are not bound
// through data binding here): like the adapters library's mapper, it binds no layout.
package org.pridevex.libretorrent;

public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
