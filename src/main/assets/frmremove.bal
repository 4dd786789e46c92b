{"views": [
{"name": "pnlRemoveBack", "type": "Panel", "parent": "", "left": 0, "top": 0, "width": 480, "height": 830, "color": "#C0000000", "visible": false},
{"name": "pnlRemove", "type": "Panel", "parent": "pnlRemoveBack", "left": 40, "top": 265, "width": 400, "height": 300, "color": "#FFECEFF1"},
{"name": "lblRemove", "type": "Label", "parent": "pnlRemove", "left": 20, "top": 20, "width": 360, "height": 130, "text": "Remove Time?", "textSize": 28, "textColor": "#FF000000", "color": "#FFECEFF1", "gravity": "center"},
{"name": "lblYesRemove", "type": "Label", "parent": "pnlRemove", "left": 20, "top": 170, "width": 170, "height": 110, "text": "Yes", "textSize": 28, "textColor": "#FF000000", "color": "#FF00FF00", "gravity": "center"},
{"name": "lblNoRemove", "type": "Label", "parent": "pnlRemove", "left": 210, "top": 170, "width": 170, "height": 110, "text": "No", "textSize": 28, "textColor": "#FFFFFFFF", "color": "#FFBE2025", "gravity": "center"}
]}
