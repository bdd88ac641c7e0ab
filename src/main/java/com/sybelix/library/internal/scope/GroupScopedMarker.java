package com.sybelix.library.internal.scope;

import android.support.annotation.RestrictTo;

/** Marker interface restricted to the library group. */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
interface GroupScopedMarker {}
