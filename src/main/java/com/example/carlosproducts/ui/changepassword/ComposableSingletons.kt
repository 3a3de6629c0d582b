package com.example.carlosproducts.ui.changepassword

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.example.carlosproducts.R

/**
 * Shared composable label lambdas; the RowScope one fits row-shaped content slots such as a
 * button.
 */
@Suppress("ClassName", "RedundantVisibilityModifier")
public object `ComposableSingletons$ChangePasswordScreenKt` {
  internal val `lambda-1`: @Composable () -> Unit = @Composable {
    Text(stringResource(R.string.old_password_label))
  }

  internal val `lambda-2`: @Composable () -> Unit = @Composable {
    Text(stringResource(R.string.new_password_label))
  }

  internal val `lambda-3`: @Composable () -> Unit = @Composable {
    Text(stringResource(R.string.confirm_password_label))
  }

  internal val `lambda-4`: @Composable RowScope.() -> Unit = @Composable {
    Text(stringResource(R.string.change_password_title))
  }
}
